/*
 * Adapts one search's callbacks for PrinterSearch. Entries pass straight to the wrapped listener,
 * while completion codes are stored in the owner's shared fields. Those codes are merged into one
 * code once both searches have reported.
 */
package discovery;

import app.cache.base.NameKey;
import app.cache.base.ResultListener;

public final class ResultForwarder implements ResultListener {
    public final ResultListener l;
    public final int netm;
    public final PrinterSearch owner;

    public ResultForwarder(PrinterSearch owner, ResultListener l, int netm) {
        // n=1 : wifi, search by snmp.
        // n=0 : network, search by udp.
        this.l = l;
        this.netm = netm;
        this.owner = owner;
    }

    @Override
    public final void onEntry(NameKey value) {
        // Both search threads can call this without locking, so the wrapped listener may receive
        // entries concurrently.
        l.onEntry(value);
    }

    @Override
    public final void onCode(int code) {
        // Cancel (1) outranks error (2), which outranks success (0). Example: UDP reports 0 first
        // and nothing is forwarded; then SNMP reports 2 and the listener gets 2. A netm other than
        // 0 or 1 throws here, not in the constructor.
        int result = -1;
        // 以下を実施しない場合onCode が複数回実行される
        // 0:正常終了, 1:キャンセル, 2:エラー
        synchronized (owner.lock) {
            if (netm == 1) {
                owner.wifiResult = code;
            } else if (netm == 0) {
                owner.networkResult = code;
            } else {
                throw new IllegalArgumentException();
            }
            int r1 = owner.wifiResult;
            int r2 = owner.networkResult;
            if ((r1 == -1) || (r2 == -1)) {
                // どちらかが未確定の場合、本処理を中断します
                result = -1;
            } else if ((r1 == 1) || (r2 == 1)) {
                // どちらかの処理がキャンセルされた場合、キャンセルを採用
                result = 1;
            } else if ((r1 == 2) || (r2 == 2)) {
                // どちらかの処理がエラーを吐いた場合、エラーを採用
                result = 2;
            } else {
                // 他に結果が無ければ正常終了を返す
                result = 0;
            }
        }
        // 有効なcode値の場合のみonCodeを呼び出す
        if (result != -1) {
            l.onCode(result);
        }
    }
}
