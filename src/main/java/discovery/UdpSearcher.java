/*
 * Finds printers by sending PROBE_PACKET to host on UDP port 8611 and collecting replies for about
 * three seconds on a background thread. Each reply yields an IPv4 and MAC address. The printer is
 * then asked for its description through UdpNameQuery, and only entries whose MFG and CMD values
 * match the expected strings are passed to onEntry as PrintCapabilities. A run ends by calling
 * onCode: 0 when the window closes, 1 if stopped was set, 2 on a socket error. The searching flag
 * keeps one run at a time per instance.
 */
package discovery;

import android.os.Process;

import androidx.annotation.NonNull;

import app.cache.base.ResultListener;
import app.cache.print.PrintCapabilities;
import app.power.TraceLog;

import app.base.common.util.NetUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class UdpSearcher {
    /** UDP送信パケット */
    public static final byte[] PROBE_PACKET = new byte[] {
            'B', 'J', 'N', 'P',             // ID
            0x01,
            0x01,
            0x00,
            0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
    };

    /** UDP受信パケット ヘッダ */
    public static final byte[] REPLY_HEADER = new byte[] {
            'B', 'J', 'N', 'P',         // ID
            (byte)0x81,
            0x01,
            0x00,
            0x00,
            // 以降はMSB->LSBの順となる
    };

    @NonNull
    public final String host;
    /**
     * Receive buffer for receiveReply; after a matching reply it is replaced by the array
     * NetUtil.extractPacket returned, and runSearch reads the addresses from that array.
     */
    public byte[] buffer = new byte[4096];
    /**
     * When set, runSearch finishes with code 1 and receiveReply returns -1 at its next attempt.
     */
    public boolean stopped = false;
    /**
     * True from startSearch until runSearch ends; read and written under this object's monitor.
     */
    public boolean searching;

    public UdpSearcher(@NonNull String host) {
        this.host = host;
    }

    /**
     * Called within a thread.
     */
    public static void runSearch(UdpSearcher searcher, @NonNull ResultListener l) {
        // Each pass checks the window first and then the stop flag. It then waits 100 ms and calls
        // receiveReply, whose four 200 ms receives can stretch one pass to about 900 ms.
        int ret;
        byte[] ip = new byte[4];
        byte[] mac = new byte[6];

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // The 200 ms bound on each receive lets the window and the stop flag be rechecked
            // regularly.
            socket.setSoTimeout(200);

            // ブロードキャスト
            DatagramPacket send = new DatagramPacket(PROBE_PACKET, PROBE_PACKET.length, InetAddress.getByName(searcher.host), 8611);
            socket.send(send);

            // 応答待ち
            long start = System.currentTimeMillis();
            long timeout = 3000;
            for (;;) {
                // タイムアウトチェック
                boolean timeup = false;
                long now = System.currentTimeMillis();
                if ((start + timeout) < now) {
                    timeup = true;
                    start = now;
                }
                if (timeup) {
                    synchronized(searcher) {
                        // searching is cleared before onCode, so a listener told of the end
                        // already sees this searcher as idle and may start it again.
                        searcher.searching = false;
                    }
                    // 検索結果がない場合でもcode(0)を発行し、正常に終了したことを保証する
                    l.onCode(searcher.stopped ? 1 : 0);
                    break;
                }

                if (searcher.stopped) {
                    synchronized(searcher) {
                        searcher.searching = false;
                    }
                    l.onCode(1);
                    break;
                }

                // 受信待ち
                NetUtil.sleep(100);
                ret = searcher.receiveReply(socket);
                // The MAC sits at offsets 22 to 27 and the IPv4 address at 28 to 31, so at least
                // 32 bytes are needed.
                if ((0 < ret) && (searcher.buffer.length >= 32)) {
                    System.arraycopy(searcher.buffer, 28, ip, 0, 4);
                    System.arraycopy(searcher.buffer, 22, mac, 0, 6);

                    final String _ip = (ip[0] & 0xFF) + "."
                            + (ip[1] & 0xFF) + "."
                            + (ip[2] & 0xFF) + "."
                            + (ip[3] & 0xFF);
                    final String _mac = NetUtil.toHex(mac[0]) + ":"
                            + NetUtil.toHex(mac[1]) + ":"
                            + NetUtil.toHex(mac[2]) + ":"
                            + NetUtil.toHex(mac[3]) + ":"
                            + NetUtil.toHex(mac[4]) + ":"
                            + NetUtil.toHex(mac[5]);
                    if ((_ip != null) && (_mac != null)) {
                        PrintCapabilities _info = new PrintCapabilities();
                        _info.label = _ip;
                        _info.setName(_mac);
                        long asked = System.currentTimeMillis();
                        String xml = UdpNameQuery.queryModelName(_info.label);
                        // The wait for one printer's model name does not count against the
                        // window, so the replies of other printers queued meanwhile are still read.
                        start += System.currentTimeMillis() - asked;
                        // Replies with no description, or with MFG or CMD values that differ, are
                        // skipped without a callback.
                        if (xml == null
                                || !NetUtil.hasValue(xml, "MFG", "Canon")
                                || !NetUtil.hasValue(xml, "CMD", "IVEC")) {
                            TraceLog.logCaller("");
                            continue;
                        }
                        // The MDL value fills both tag and eisXml, while configPrintXml keeps the
                        // whole description.
                        _info.tag = NetUtil.getValue(xml, "MDL");
                        _info.configPrintXml = xml;
                        _info.eisXml = _info.tag;
                        _info.capPrintState = NetUtil.getCapPrintState(xml);
                        _info.socketType = NetUtil.getSocketType(xml);
                        l.onEntry(_info);
                    } else {
                        TraceLog.logCaller("");
                    }
                }
            }
        } catch (IOException e) {
            // A failure to create the socket, resolve host or send the probe ends the run with 2,
            // or 1 if stopped was set.
            synchronized(searcher) {
                searcher.searching = false;
            }
            l.onCode(searcher.stopped ? 1 : 2);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Reads up to four datagrams into buffer, appending at read_bytes. It returns the total once
     * that covers the length field plus the 16-byte header. It returns -1 when stopped, on an
     * empty datagram, on data lacking REPLY_HEADER, when the buffer fills, or after four attempts.
     */
    public final int receiveReply(DatagramSocket sock) {
        int read_bytes = 0;
        int packet_bytes = -1;
        int reply_bytes = -1;
        for (int retry = 0; retry < 4; retry++) {
            // 強制終了
            if (stopped) return -1;
            // bufferが一杯となった場合
            if (read_bytes >= buffer.length) {
                TraceLog.logDebug("read buffer is not enough.");
                break;
            }
            DatagramPacket recv = new DatagramPacket(buffer, read_bytes, buffer.length - read_bytes);
            // 受信処理開始
            try {
                sock.receive(recv);
                packet_bytes = recv.getLength();
                if (packet_bytes <= 0) return -1;

                // 読み取り成功
                read_bytes += packet_bytes;

                // 試査用サイズ
                int test_size = REPLY_HEADER.length;
                // Fewer than 8 bytes cannot hold REPLY_HEADER, so another datagram is awaited
                // after 200 ms.
                if (read_bytes < test_size) {
                    // サイズが足りない
                    NetUtil.sleep(200);
                    continue;
                }

                // NIC情報パケットのヘッダを検索
                byte[] key = REPLY_HEADER;
                byte[] buf = NetUtil.extractPacket(key, buffer, key.length);
                if ((buf == null) || (buf.length < 16)) {
                    // NIC情報ではない？ので、読み捨て
                    TraceLog.logDebug("extracted buffer is not NIC info checking packet......");
                    return -1;
                }
                // [key:NIC情報]以降の情報をbufferに設定
                buffer = buf;
                // Hit<NIC情報>
                reply_bytes = read_bytes;

                // NIC情報のサイズ確認
                int bjlp_len = 0;
                // Bytes 12 to 15 form a big-endian length; e.g. 00 00 00 10 gives 16, plus 16 for
                // the header makes 32, so a reply of at least 32 bytes returns at once.
                bjlp_len |= (buf[12] & 0xFF) * 0x1000000;
                bjlp_len |= (buf[13] & 0xFF) * 0x10000;
                bjlp_len |= (buf[14] & 0xFF) * 0x100;
                bjlp_len |= (buf[15] & 0xFF) * 0x1;
                bjlp_len += 16;  // BJNPヘッダ分(16バイト)を加算

                // バッファに全て格納できたか否か
                if (reply_bytes >= bjlp_len) {
                    return reply_bytes;
                } else {
                    // サイズが足りない
                    NetUtil.sleep(200);
                    continue;
                }
            } catch (IOException e) {
                // 受信待ち or タイムアウト
                continue;
            }
        }
        return -1;
    }

    public final boolean isSearching() {
        synchronized(this) {
            return searching;
        }
    }

    /**
     * Returns -1 while a run is active. Otherwise it marks searching, clears stopped, starts a
     * SearchThread and returns 0 without waiting.
     */
    public final int startSearch(@NonNull ResultListener l) {
        synchronized (this) {
            if (searching) return -1;
            searching = true;
            stopped = false;
        }
        new SearchThread(l).start();

        return 0;
    }

    public final class SearchThread extends Thread {
        public final ResultListener l;

        public SearchThread(ResultListener l) {
            this.l = l;
        }

        @Override
        public final void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runSearch(UdpSearcher.this, l);
        }
    }
}
