/*
 * Runs one print job over a UsbPrinter connection on a background thread, and reports its state
 * and page progress to a listener. startPrint starts PrintThread, which takes a wake lock and
 * opens the connection with retries. Unless timeSync is set, the thread first sends a ModeShift
 * and SetTime job. It then prints, either as one job tagged with a UUID (mode 3, runPrintJob) or
 * as one job per sheet (printAllPages). Each send method writes its command in chunks and polls
 * for replies, passing status notifications (operationID 14) to handleResponse and handleStatus.
 * Those handlers and cancel() share the stopRequested and cancelRequested flags, and the send
 * loops check stopRequested and throw CancelledException, which unwinds to the thread's catch and
 * finally blocks.
 */
package jp.co.fenrovex.bsd.ad.sdk.cs.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;

import androidx.annotation.NonNull;

import app.print.job.JobBase;
import app.print.job.JobConfig;
import lib.app.sdk.core.print.common.model.JobItem;
import lib.app.sdk.core.print.common.model.JobListener;
import app.net.bjnp.UsbPrinter;
import app.power.TraceLog;
import app.power.WakeLockManager;
import app.charset.Charsets;
import lib.app.sdk.ui.print.job.listener.JobProgressNotifier;

import app.base.common.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSMakeCommand;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSResponseCommon;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSStatusResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSUtility;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEndJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSModeShiftParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSResponseInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSendDataParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetJobConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetPageConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStartJobParam;

/**
 * Runs a print job on a printer and reports its state and progress.
 */
public final class PrintJobRunner extends JobBase {
    /**
     * Thrown when a write returns a negative count or readResponse yields null. PrintThread
     * records it as state 7 with detail 6, unless detail 5 was already recorded.
     */
    public static final class CommunicationException extends Exception {
        public CommunicationException() {
        }

        public CommunicationException(String message) {
            super(message);
        }
    }

    /**
     * Thrown wherever stopRequested is seen between protocol steps. PrintThread catches it and
     * records state 4, unless an error state 7 is already set.
     */
    public static final class CancelledException extends Exception {}

    /**
     * Holds the whole connection lifecycle for one job: address check, wake lock, connect,
     * optional mode shift, printing, then close and final state. Both the early return and the
     * finally block clear isPrinting, so another job can start afterwards.
     */
    public final class PrintThread extends Thread {
        @Override
        public final void run() {
            // Lowers this thread to background priority, so the long polling and streaming loops
            // below run beneath foreground threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JobConfig conf = PrintJobRunner.this.config;

            // Checks the address
            String address = conf.address;
            // With no address the job fails before the wake lock is taken, so there is nothing to
            // release. isPrinting has to be cleared here because the finally block below is never
            // reached.
            if (address == null) {
                setStateWithDetail(7, 6);
                isPrinting.set(false);
                return;
            }

            // Gets power manager
            WakeLockManager pm = WakeLockManager.getInstance(
                    conf.context.getApplicationContext());
            // The lock is held for connecting, sending and closing, and is released in the finally
            // block whatever the outcome.
            pm.acquire();

            UsbPrinter printer = null;
            try {
                // openConnection returns null if the job is cancelled while retrying, or if open
                // fails with a code other than -1. Nothing is then sent, and the finally block
                // runs with printer still null.
                printer = openConnection(PrintJobRunner.this,
                                         conf.context,
                                         address);
                if (printer != null) {
                    // The ModeShift and SetTime job runs only when timeSync is false. When it is
                    // true, the time goes out per job inside SetJobConfiguration instead.
                    if (!conf.timeSync) {
                        // Shifts the printer to common mode and sets the time.
                        if (PrintJobRunner.this.stopRequested) {
                            throw new CancelledException();
                        }
                        sendModeShift(PrintJobRunner.this, printer);
                    }

                    // Prints the pages
                    if (PrintJobRunner.this.stopRequested) {
                        throw new CancelledException();
                    }
                    // Mode 3 sends every page in a single job under a fresh random UUID. Status
                    // replies are then parsed with that UUID, and progress is taken from
                    // complete_impression. Other modes send one job per sheet with a null UUID and
                    // count progress after each EndJob.
                    if (conf.mode == 3) {
                        runPrintJob(PrintJobRunner.this, printer,
                                    UUID.randomUUID().toString());
                    } else {
                        printAllPages(PrintJobRunner.this, printer);
                    }
                }

            } catch (CancelledException e) {
                TraceLog.logWarn(e.toString());
                // A cancel can follow a status that already recorded state 7 (handleStatus details
                // 2 and 7, or the getState()==7 checks in the send loops). That error state is
                // kept rather than overwritten with 4.
                if (getState() != 7) {
                    setStateWithDetail(4, 0);
                }

            } catch (CLSS_Exception | IOException e) {
                TraceLog.logWarn(e.toString());
                // Protocol errors and stream errors are recorded as state 7 with detail 8. Setting
                // stopRequested makes the finally block pause before closing.
                setStateWithDetail(7, 8);
                PrintJobRunner.this.stopRequested = true;

            } catch (CommunicationException e) {
                TraceLog.logWarn(e.toString());
                // A detail of 5 recorded earlier, for example by handleStatus for status detail 7,
                // is kept. Otherwise the failure is recorded as 7 with detail 6.
                if (getDetail() != 5) {
                    setStateWithDetail(7, 6);
                }
                PrintJobRunner.this.stopRequested = true;

            } catch (IllegalArgumentException e) {
                TraceLog.logWarn(e.toString());
                // Comes from sendSetConfiguration when a failed SetConfiguration reply carries
                // responseDetail 2.
                setStateWithDetail(7, 5);
                PrintJobRunner.this.stopRequested = true;

            } finally {
                if (printer != null) {
                    // The pause applies only to a stopped job on a connection that is still ready;
                    // a job that ends normally closes at once.
                    if (PrintJobRunner.this.stopRequested &&
                        printer.isReady()) {
                        // 切断する前に0.5秒待つ
                        NetUtil.sleep(500);
                    }
                    printer.close();
                }

                // Allow sleep state.
                WakeLockManager pm2 = WakeLockManager.getInstance(
                        conf.context.getApplicationContext());
                pm2.release();

                // cancelRequested decides the final state, 5. Otherwise the state becomes 3 unless
                // state 7 was recorded. setStateWithDetail also remaps states after a cancel, and
                // it maps 5 to 5.
                if (PrintJobRunner.this.cancelRequested) {
                    setState(5);
                } else if (PrintJobRunner.this.getState() != 7) {
                    setState(3);
                }
                // isPrinting is cleared last, so startPrint on any runner cannot begin a new job
                // until this thread has closed the connection and released the wake lock.
                isPrinting.set(false);
            }
        }
    }

    /// True if printing
    public static AtomicBoolean isPrinting = new AtomicBoolean();

    // For discarding the print job
    public boolean stopRequested;

    // For canceling the print job
    public boolean cancelRequested;

    /// Number of completed pages
    public int completedPages;

    /// 印刷経過通知リスナー
    public JobListener progressListener;

    /**
     * Shared by every send method to build command strings, which are then encoded as UTF-8 before
     * writing.
     */
    public final CLSSMakeCommand commandBuilder = new CLSSMakeCommand();

    /**
     * Empty until the first status notification; each handleStatus call overwrites it.
     */
    public String supportCodeId = "";

    /**
     * Creates a job runner.
     *
     * @param config  A JobConfig instance to hold the necessary parameters
     *                of the job.
     */
    public PrintJobRunner(JobConfig config) {
        super(config);
    }

    /**
     * Returns support code of printer.
     *
     * @return support code ID.
     */
    @Override
    public final String getSupportCodeId() {
        // Returns the support code from the latest status handled, or the empty string if no
        // status has arrived.
        return this.supportCodeId;
    }

    /**
     * Sends CLSS commands and data to control the target device.
     *
     * @param runner       Job runner.
     * @param bjnpConn     Target printer.
     */
    public static void printAllPages(final PrintJobRunner runner,
                                     final UsbPrinter bjnpConn)
    throws IOException, CLSS_Exception, CancelledException,
           CommunicationException {
        // Prints each sheet as its own StartJob, configuration, page data and EndJob sequence,
        // passing a null UUID throughout. Copies repeat the whole list, and pages go from last to
        // first.
        JobConfig conf = runner.config;
        final List<JobItem> jobItems = conf.items;

        // Pads a duplex job with an odd page count so each duplex job gets exactly two pages. For
        // example, 3 items become 4, and the added item has a null uri, so sendPageImage sends a
        // blank white page for it. The padding is added to conf.items itself.
        if ((jobItems.size() % 2 == 1) && runner.isDuplex()) {
            // ページ数が奇数の場合
            // ダミーの空白ページを挿し込んでおく
            jobItems.add(new JobItem(null));
        }

        // コピー数を持っておく
        int copy = conf.settings.copies;

        // copy is decremented in the test, so inside the body it holds the copies still left after
        // this one. With copies 2, the first pass sees 1 and the last pass sees 0.
        while (copy-- > 0) {
            // ページを逆順に流す
            int page = jobItems.size() - 1;

            // page is decremented only by the get(page--) call below. The not-ready branch
            // therefore retries the same page until its ready flag is set.
            while (page >= 0) {
                if (runner.stopRequested) {
                    throw new CancelledException();
                }
                // The not-ready path polls every 200 ms without limit, ending only when the page
                // becomes ready or the job is stopped.
                if (!jobItems.get(page).ready.get()) {
                    // ページのピクセルデータの読み込み待ち
                    NetUtil.sleep(200);
                    if (runner.stopRequested) {
                        // 既にキャンセルされている場合は終了する
                        throw new CancelledException();
                    }
                    continue;
                }

                // StartJobコマンド送信
                int jobId = runner.sendStartJob(bjnpConn, conf.jobFlags,
                                                conf.hostEnvId, null);
                // StartJob can leave stopRequested set, either from a state-7 status or from a
                // cancel, so it is checked again before configuring.
                if (runner.stopRequested) {
                    // 既にキャンセルされている場合は終了する
                    throw new CancelledException();
                }

                final boolean timeSync = conf.timeSync;
                // With timeSync, the time is sent in every job here, because PrintThread skipped
                // the ModeShift sequence.
                if (timeSync) {
                    // SetJobConfigurationを送信して時刻をセット
                    runner.sendSetJobConfiguration(bjnpConn, jobId, null);
                    if (runner.stopRequested) {
                        // 既にキャンセルされている場合は終了する
                        throw new CancelledException();
                    }
                }

                // 印刷設定を送信
                runner.sendSetConfiguration(bjnpConn, jobId, null);

                // 1ジョブで送るページ数
                int sen = 1;
                // A duplex job carries two pages. The padding above guarantees that page-1 still
                // exists for the second one.
                if (runner.isDuplex()) {
                    sen = 2;
                }

                // In duplex mode, 4 items give a first job with pages 3 and 2 and a second job
                // with pages 1 and 0.
                while (sen-- > 0) {
                    if (runner.stopRequested) {
                        // 既にキャンセルされている場合は終了する
                        throw new CancelledException();
                    }
                    // The pagebreak flag is false only for the last page of the last copy (copy 0,
                    // page 0). Because dynamic is false here, that flag alone decides whether
                    // config.nextPage is sent.
                    runner.sendSetPageConfiguration
                    (bjnpConn, jobId, false, copy != 0 || page != 0, null);
                    runner.sendPageImage(bjnpConn, jobId, jobItems.get(page--),
                                         null);

                    // 次のジョブまで1秒待つ
                    for (int wai = 0; wai < 10 && !runner.stopRequested;
                         ++wai) {
                        NetUtil.sleep(100);
                    }
                }

                if (runner.stopRequested) {
                    // 既にキャンセルされている場合は終了する
                    throw new CancelledException();
                }

                // EndJobコマンド送信
                runner.sendEndJob(bjnpConn, jobId, null);

                // 進捗を通知
                int comple = ++runner.completedPages;
                // completedPages rises by one per job, so in duplex a two-page sheet counts once.
                // This matches the halving of complete_impression in handleResponse.
                final JobListener progress = runner.progressListener;
                if (progress != null) {
                    ((JobProgressNotifier) progress).setProgress(comple);
                }
            }
        }
    }

    /**
     * Cancels the current job.
     */
    @Override
    public final int cancel() {
        // Only sets the flags and does not interrupt the thread. The print thread notices at its
        // next check, and it sets the final state (5) in its finally block. Always returns 0.
        this.stopRequested = true;
        this.cancelRequested = true;

        return 0;
    }

    /**
     * Establishes connection to the target device.
     *
     * @param runner    Job runner.
     * @param context   Activity context.
     * @param address   Address of the printer.
     * @return an instance of UsbPrinter otherwise null when failed.
     */
    public static UsbPrinter openConnection(PrintJobRunner runner,
                                            Context context, String address) {
        // プリンタとの接続
        UsbPrinter usb = new UsbPrinter(context);
        // Keeps calling open while it returns -1, setting state 6 with detail 1 and waiting 500 ms
        // between tries, in 100 ms steps so a cancel is noticed quickly. Code 0 returns the
        // connection. Any other code records state 7 with detail 6 and returns null. The retries
        // have no limit unless the job is stopped.
        UsbPrinter result = null;

        while (true) {
            int iRet = usb.open(address);
            if (iRet == 0) {
                result = usb;
                break;
            }

            if (iRet == -1) {
                // 接続できるまで再試行する
                runner.setStateWithDetail(6, 1);

                // 0.1秒待ちを5回繰り返す
                for (int i = 0; i < 5; ++i) {
                    if (runner.stopRequested) {
                        // 既にキャンセルされている場合は終了する
                        return null;
                    }
                    NetUtil.sleep(100);
                }
                continue;
            }

            // 接続失敗
            runner.setStateWithDetail(7, 6);
            break;
        }

        return result;
    }

    /**
     * Reads response data that is received from the target device.
     *
     * @param usb target printer.
     * @return the response, or null when nothing was read.
     */
    public static String readResponse(UsbPrinter usb)
    {
        // Makes one read per call and decodes the bytes as UTF-8. It returns null when the read
        // returns null, and every caller turns that into a CommunicationException.
        String strRes = null;

        byte[] baRes = usb.read();
        if (baRes != null) {
            strRes = new String(baRes, 0, baRes.length, Charsets.UTF8);
        }

        return strRes;
    }

    /**
     * Sends StartJob and waits for the reply with operationID 8, returning the job ID the printer
     * assigns. The requested ID is always 2, formatted by %08d as "00000002". Status notifications
     * that arrive while waiting are handled, and any other reply is ignored.
     */
    public final int sendStartJob(UsbPrinter usb,
                                  final int jobFlag,
                                  final int hostEnvId,
                                  String uuid) throws CLSS_Exception,
                                                      CancelledException,
                                                      CommunicationException {
        // StartJobコマンド作成
        CLSSStartJobParam para = new CLSSStartJobParam();
        final int clss_makejob = 2;
        para.setServiceType(0);
        para.setJobID(String.format(Locale.ENGLISH, "%1$08d", clss_makejob));
        para.setHostEnvID(hostEnvId);
        para.setBidi("1");
        // The flag bits are masked, not shifted. With jobFlag 3, setKeyMisdetection gets 1 and
        // setForcepmdetection gets 2. With jobFlag 2 they get 0 and 2.
        para.setKeyMisdetection(jobFlag & 1);
        para.setForcepmdetection(jobFlag & 2);
        // A UUID is added only when the caller passes one, which happens in runPrintJob.
        if (uuid != null) {
            para.setUuid(uuid);
        }

        // StartJobコマンド送信
        byte[] message = this.commandBuilder.getStartJob(para)
                .getBytes(Charsets.UTF8);

        CLSSResponseInfo resp = null;
        int sendPos = 0;
        // Each pass writes whatever bytes remain and then reads one reply, so a partial write
        // finishes over later passes. For example, with 300 bytes, a write of 200 leaves 100 for
        // the next pass. Once all bytes are written, passes only read, every 100 ms.
        do {
            if (this.stopRequested) {
                throw new CancelledException();
            }
            if (sendPos < message.length) {
                int size = usb.write(message, sendPos,
                        message.length - sendPos);
                if (size < 0) {
                    throw new CommunicationException(
                            "Failed to send StartJob command");
                }
                sendPos += size;
            }

            // レスポンス取得
            String strResp = readResponse(usb);
            if (strResp == null) {
                throw new CommunicationException();
            }

            resp = new CLSSResponseCommon(strResp);

            // A status that leaves the job in state 7 sets stopRequested, so the next pass throws
            // CancelledException instead of waiting for the reply.
            if (resp.operationID == 14) {
                // ステータス通知に対し情報を更新し、レスポンスを待ち続ける
                handleResponse(strResp, uuid);
                if (getState() == 7) {
                    // ジョブ終了状態になったら以降の送信は行わない
                    this.stopRequested = true;
                }

            } else if (resp.operationID == 8) {
                break;
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);

        try {
            // The loop ends only on an operationID 8 reply, so resp is that reply. A job ID that
            // is not numeric becomes a CLSS_Exception whose message quotes the response and the
            // job ID.
            return Integer.parseInt(resp.jobID);

        } catch (NumberFormatException e) {
            throw new CLSS_Exception(
                    "Unexpected response of StartJob command." +
                    " response = " + resp.response +
                    "jobId = \"" + resp.jobID + "\""
            );
        }
    }

    // 2ページを1枚として数えるかどうか
    public final boolean isDuplex() {
        // Every duplexMode except 1 and 65535 counts as duplex, so values such as 0 and 2 both
        // return true. This choice drives the page padding, the pages per job and the halving of
        // progress counts.
        JobConfig conf = this.config;
        int duplex = conf.settings.duplexMode;

        return (duplex != 1) &&
               (duplex != 65535);
    }

    /**
     * Sends the job-level settings: the clock value when timeSync is set, plus a side-guide and
     * media-detection pair taken from the tray. It waits for the reply with operationID 24 and
     * requires a response of 1.
     */
    public final void sendSetJobConfiguration(UsbPrinter usb, int jobId, String uuid)
    throws CLSS_Exception, CancelledException, CommunicationException {

        // trayDetectフラグ対応
        int deviceSideGuide = 0;
        // Tray 1 gives guide 2 and media detection 0. Trays 2 and 3 give guide 3, and media
        // detection 2 when trayDetect is set. Any other tray leaves both at 0.
        int mediaDetec = 0;
        int tray = CLSSUtility.getTray(this.config.printSettings());

        switch (tray)
        {
            case 1:
                deviceSideGuide = 2;
                break;

            case 2:
            case 3:
                deviceSideGuide = 3;
                if (this.config.trayDetect) {
                    mediaDetec = 2;
                }
                break;

            default:
                break;
        }

        // SetJobConfigurationパラメータ設定
        CLSSSetJobConfigurationParam setjobconf =
                new CLSSSetJobConfigurationParam();
        setjobconf.setjobID(
                String.format(Locale.ENGLISH, "%1$08d", jobId));
        // runPrintJob can call this for media checking alone with timeSync false. The date-time is
        // then null rather than the current local time in yyyyMMddHHmmss form.
        if (this.config.timeSync) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",
                                                       Locale.ENGLISH);
            setjobconf.setDateTime(df.format(new Date()));
        } else {
            setjobconf.setDateTime(null);
        }
        setjobconf.setDeviceSideGuide(deviceSideGuide);
        setjobconf.setMediaDetec(mediaDetec);

        // コマンド作成
        byte[] message = this.commandBuilder.getSetJobConfiguration(
                setjobconf, this.config.clientId).getBytes(Charsets.UTF8);
        // resp is always assigned before the loop breaks, because the only exit besides an
        // exception is the operationID 24 reply.
        CLSSResponseInfo resp;
        int sendPos = 0;
        do {
            if (this.stopRequested) {
                throw new CancelledException();
            }
            // SetJobConfiguration送信
            if (sendPos < message.length) {
                int size = usb.write(message, sendPos,
                                     message.length - sendPos);
                if (size < 0) {
                    throw new CommunicationException(
                            "Failed to send SetJobConfiguration command");
                }
                sendPos += size;
            }

            // レスポンス取得
            String strResp = readResponse(usb);
            if (strResp == null) {
                throw new CommunicationException();
            }

            resp = new CLSSResponseCommon(strResp);

            if (resp.operationID == 14) {
                // ステータス通知に対し情報を更新し、レスポンスを待ち続ける
                handleResponse(strResp, uuid);
                if (getState() == 7) {
                    // ジョブ終了状態になったら以降の送信は行わない
                    this.stopRequested = true;
                }

            } else if (resp.operationID == 24) {
                // 次のコマンドへ
                break;
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);

        // リクエスト完了
        if (resp.response != 1) {
            // SetJobConfiguration失敗
            throw new CLSS_Exception("SetJobConfiguration error.");
        }
    }

    public final void sendSetConfiguration(UsbPrinter usb, int jobId, String uuid)
    throws CLSS_Exception, CancelledException, CommunicationException {
        // SetConfigurationコマンド作成
        CLSSSetConfigurationParam setconf = new CLSSSetConfigurationParam();
        // Sends the print settings from config under the job's ID and waits for the reply with
        // operationID 6.
        setconf.setServiceType(0);
        setconf.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
        setconf.setPrintSettings(this.config.printSettings());

        byte[] message = this.commandBuilder.getSetConfiguration(
                setconf, 1,
                this.config.clientId).getBytes(Charsets.UTF8);
        int sendPos = 0;
        CLSSResponseInfo resp;
        do {
            if (this.stopRequested) {
                throw new CancelledException();
            }
            if (sendPos < message.length) {
                int size = usb.write(message, sendPos,
                                     message.length - sendPos);
                if (size < 0) {
                    throw new CommunicationException(
                            "Failed to send SetConfiguration command");
                }
                sendPos += size;
            }

            // レスポンス取得
            String strResp = readResponse(usb);
            if (strResp == null) {
                throw new CommunicationException();
            }

            resp = new CLSSResponseCommon(strResp);

            if (resp.operationID == 14) {
                // ステータス通知に対し情報を更新し、レスポンスを待ち続ける
                handleResponse(strResp, uuid);
                if (getState() == 7) {
                    // ジョブ終了状態になったら以降の送信は行わない
                    this.stopRequested = true;
                }

            } else if (resp.operationID == 6) {
                // 次のコマンドへ
                break;
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);

        try {
            // The reply must report 1 and echo the same job ID. If response is not 1, the parse is
            // skipped. A failure with responseDetail 2 becomes IllegalArgumentException, which
            // PrintThread records as 7 with detail 5. Other failures and non-numeric IDs become
            // CLSS_Exception, recorded as 7 with detail 8.
            if (resp.response != 1 ||
                jobId != Integer.parseInt(resp.jobID)) {
                if (resp.responseDetail == 2) {
                    // SetConfiguration失敗（パラメータエラー）
                    throw new IllegalArgumentException("Parameter error.");
                }
                // SetConfiguration失敗
                throw new CLSS_Exception("SetConfiguration error.");
            }

        } catch (NumberFormatException e) {
            throw new CLSS_Exception(
                    "Unexpected response of SetConfiguration command.");
        }
    }

    /**
     * Parses a status notification, with the UUID when one is given, and applies it through
     * handleStatus. Only in UUID mode does it also advance page progress.
     */
    public final void handleResponse(String strResp, String uuid)
    throws CLSS_Exception {
        CLSSStatusResponsePrint statusRes;
        if (uuid != null) {
            statusRes = new CLSSStatusResponsePrint(strResp, uuid, 1);
        } else {
            statusRes = new CLSSStatusResponsePrint(strResp, 1);
        }
        handleStatus(statusRes);

        if (uuid != null) {

            int comple = statusRes.complete_impression;

            if (isDuplex()) {
                // 印刷枚数の半数を完了ページ数とする
                comple /= 2;
            }

            // completedPages only moves up to the printer's count and never down, with one
            // setProgress call per step. For example, complete_impression 5 in duplex halves to 2,
            // and from 0 this reports 1 and then 2. A lower count later does nothing.
            while (this.completedPages < comple) {
                ++this.completedPages;
                ((JobProgressNotifier) this.progressListener)
                        .setProgress(this.completedPages);
            }
        }
    }

    /**
     * Maps printer status to runner state. Statuses 3 and 4 use statusDetail: details 2 and 7 end
     * the job in state 7 and set stopRequested, detail 65535 gives state 2, and the other details
     * give state 6. Status 6 sets both flags as cancel() does and records state 4. Any other
     * status gives state 2.
     */
    public final void handleStatus(@NonNull CLSSStatusResponsePrint response) {
        // サポートコードを保存しておく
        this.supportCodeId = response.support_codeID;

        switch (response.status) {
        case 3:
        case 4:
            switch (response.statusDetail) {
            case 1:
                setStateWithDetail(6, 7);
                break;

            case 2:
                setStateWithDetail(7, 3);
                this.stopRequested = true;
                break;

            case 3:
                setStateWithDetail(6, 4);
                break;

            case 4:
                setStateWithDetail(6, 2);
                break;

            case 6:
                setStateWithDetail(6, 1);
                break;

            case 7:
                setStateWithDetail(7, 5);
                this.stopRequested = true;
                break;

            case 65535:
                setState(2);
                break;

            default:
                setStateWithDetail(6, 7);
                break;
            }
            break;

        case 6:
            this.stopRequested = true;
            this.cancelRequested = true;
            setState(4);
            break;

        default:
            setState(2);
            break;
        }
    }

    /**
     * 状態を更新する（詳細なし）
     */
    @Override
    public final synchronized void setState(int stateNumber) {
        // Records the state with detail 0, going through the same cancel remapping and listener
        // notice as setStateWithDetail.
        setStateWithDetail(stateNumber, 0);
    }

    /**
     * 状態を更新し、変化があればリスナーに通知する
     */
    @Override
    public final synchronized void setStateWithDetail(int stateNumber, int detailNumber) {
        // After a cancel, states 1, 3, 5, 6 and 7 become 5 and all others become 4, always with
        // detail 0. For example, an error (7, 8) after a cancel is stored as (5, 0). The listener
        // hears only the state number, and only when the state or detail actually changed. Both
        // methods are synchronized on the runner.
        int old = getState();
        int oldDetail = getDetail();

        if (this.cancelRequested) {
            switch (stateNumber) {
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                    stateNumber = 5;
                    break;
                default:
                    stateNumber = 4;
                    break;
            }
            detailNumber = 0;
        }

        super.setStateWithDetail(stateNumber, detailNumber);

        if (this.progressListener != null &&
                (stateNumber != old || detailNumber != oldDetail)) {
            ((JobProgressNotifier) this.progressListener).setState(stateNumber);
        }
    }

    /**
     * プリント用スレッドを起動
     *
     * @return 0:成功 -1:失敗
     */
    @Override
    public final int startPrint(@NonNull JobListener listener) {
        // 現在のステータスが印刷前でない場合は失敗
        if (getState() != 1) {
            // Start fails unless the runner is still in state 1 and no job holds the static
            // isPrinting flag. The compareAndSet means only one of several callers can claim the
            // flag. The listener is stored before the thread starts, and the result arrives later
            // through that listener.
            return -1;
        }

        // static変数のisPrintingがfalseの場合、trueに変更し、新しいスレッドを作成して起動
        // trueの場合は失敗
        if (!PrintJobRunner.isPrinting.compareAndSet(false, true)) {
            return -1;
        }

        this.progressListener = listener;
        final PrintThread jobHandler = new PrintThread();
        jobHandler.start();

        return 0;
    }

    /**
     * Sends every page of every copy inside one job: one StartJob, optional job configuration, one
     * SetConfiguration, then per page an optional SetPageConfiguration and the image, and finally
     * one EndJob. With a UUID, it keeps reading status after EndJob so progress follows the
     * printer's count.
     */
    public static void runPrintJob(final PrintJobRunner runner,
                                   final UsbPrinter usb,
                                   String uuid)
    throws IOException, CLSS_Exception, CancelledException,
           CommunicationException {
        JobConfig conf = runner.config;
        final List<JobItem> items = conf.items;
        // This pads duplex jobs with an odd page count using a blank item, in the same way
        // printAllPages does.
        if ((items.size() % 2 == 1) && runner.isDuplex()) {
            // ページ数が奇数の場合
            // ダミーの空白ページを挿し込んでおく
            items.add(new JobItem(null));
        }

        int jobId = runner.sendStartJob(usb, conf.jobFlags,
                                        conf.hostEnvId, uuid);
        if (runner.stopRequested) {
            // 既にキャンセルされている場合は終了する
            throw new CancelledException();
        }

        int tray = CLSSUtility.getTray(conf.printSettings());
        // Trays 1, 2 and 3 are the ones sendSetJobConfiguration gives a side guide. For these,
        // pages carry the preparation value instead of nextPage, and media checking is allowed
        // when config.mediaCheck is nonzero.
        boolean dynamic = (tray == 1) ||
                          (tray == 2) ||
                          (tray == 3);
        boolean mediaCheck = dynamic && conf.mediaCheck != 0;

        // SetJobConfiguration is sent only when the time or media-detection values are needed;
        // otherwise the job goes straight to SetConfiguration.
        if (conf.timeSync || mediaCheck) {
            runner.sendSetJobConfiguration(usb, jobId, uuid);
            if (runner.stopRequested) {
                // 既にキャンセルされている場合は終了する
                throw new CancelledException();
            }
        }

        if (runner.stopRequested) {
            // 既にキャンセルされている場合は終了する
            throw new CancelledException();
        }

        // 印刷設定を送信
        runner.sendSetConfiguration(usb, jobId, uuid);

        // コピー数を持っておく
        int copy = conf.settings.copies;

        // Configuration is sent once for the whole job, and the copies loop only repeats the page
        // images inside it. copy and page follow the same countdown as in printAllPages.
        while (copy-- > 0) {
            // ページを逆順に流す
            int page = items.size() - 1;

            while (page >= 0) {
                if (runner.stopRequested) {
                    throw new CancelledException();
                }

                // A page not yet ready is polled every 200 ms, and the same index is retried until
                // it is ready or the job is stopped.
                if (!items.get(page).ready.get()) {
                    // ページのピクセルデータの読み込み待ちなので、200ミリ秒待つ
                    NetUtil.sleep(200);
                    if (runner.stopRequested) {
                        // 既にキャンセルされている場合は終了する
                        throw new CancelledException();
                    }
                    continue;
                }

                // For trays 1 to 3 this sends preparation. Otherwise it sends nextPage, except
                // after the last page of the last copy.
                runner.sendSetPageConfiguration
                (usb, jobId, dynamic, copy != 0 || page != 0, uuid);

                runner.sendPageImage(usb, jobId, items.get(page--), uuid);

                if (runner.stopRequested) {
                    // 既にキャンセルされている場合は終了する
                    throw new CancelledException();
                }
            }
        }

        // EndJob送信
        runner.sendEndJob(usb, jobId, uuid);

        // レスポンス読み込み
        if (uuid != null) {
            // 結果が0以外のステータスを受信するまで進捗を更新する
            do {
                // With a null UUID the method returns right after EndJob. Otherwise it reads
                // replies every 100 ms. Each status with result 0 updates state and advances
                // progress, other replies are skipped, and the first status with a nonzero result
                // ends the method normally.
                if (runner.stopRequested) {
                    throw new CancelledException();
                }

                String strResp = readResponse(usb);
                if (strResp == null) {
                    throw new CommunicationException();
                }

                CLSSResponseCommon resp =
                        new CLSSResponseCommon(strResp);

                if (resp.operationID == 14) {
                    CLSSStatusResponsePrint spr =
                            new CLSSStatusResponsePrint(
                                    strResp, uuid, 1);

                    if (spr.result == 0) {
                        runner.handleStatus(spr);

                        int comple = spr.complete_impression;

                        // The same halving as in handleResponse applies: in duplex, two
                        // impressions count as one completed page.
                        if (runner.isDuplex()) {
                            // 印刷枚数の半数を完了ページ数とする
                            comple /= 2;
                        }

                        while (runner.completedPages < comple) {
                            ++runner.completedPages;
                            ((JobProgressNotifier) runner.progressListener)
                                    .setProgress(runner.completedPages);
                        }
                    } else {
                        return;
                    }
                }

                // 次の応答が来るまで、0.1秒待つ
                NetUtil.sleep(100);
            } while (true);
        }
    }

    public final void sendSetPageConfiguration(UsbPrinter usb, int jobId,
                                               boolean dynamic,
                                               boolean pagebreak,
                                               String uuid)
    throws CLSS_Exception, CancelledException , CommunicationException {
        // nextPage is used only for non-dynamic pages that still need a break, and preparation
        // only for dynamic ones. When the chosen value in config is 0, no command is sent at all.
        // For example, a non-dynamic page with config.nextPage 0 sends nothing.
        int nextPage = 0;
        int preparation = 0;

        if (!dynamic && pagebreak) {
            nextPage = this.config.nextPage;
        }

        if (dynamic) {
            preparation = this.config.preparation;
        }

        if (nextPage != 0 || preparation != 0) {
            // SetPageConfigurationコマンド作成
            CLSSSetPageConfigurationParam param
                    = new CLSSSetPageConfigurationParam();
            param.setjobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
            param.setNextPage(nextPage);
            param.setPreraration(preparation);

            byte[] message = this.commandBuilder
                    .getSetPageConfiguration(param).getBytes(Charsets.UTF8);

            int sendPos = 0;
            do {
                if (this.stopRequested) {
                    throw new CancelledException();
                }
                if (sendPos < message.length) {
                    int size = usb.write(message, sendPos,
                                         message.length - sendPos);
                    if (size < 0) {
                        throw new CommunicationException(
                                "Failed to send SetPageConfiguration command"
                        );
                    }
                    sendPos += size;
                }

                // レスポンス取得
                String strResp = readResponse(usb);
                if (strResp == null) {
                    throw new CommunicationException();
                }

                // レスポンス内容の検証
                CLSSResponseInfo resp = new CLSSResponseCommon(strResp);

                // The reply is recognized by operationID 22 together with ijoperationID 6. It must
                // report 1 and echo the job ID, otherwise a CLSS_Exception is thrown. Status
                // notifications are handled while waiting, and other replies are ignored.
                if (resp.operationID == 22 &&
                    resp.ijoperationID == 6) {
                    try {
                        if (resp.response != 1 ||
                            jobId != Integer.parseInt(resp.jobID)) {
                            // SetPageConfiguration失敗
                            throw new CLSS_Exception(
                                    "SetPageConfiguration error."
                            );
                        }
                    } catch (NumberFormatException ignored) {
                        throw new CLSS_Exception(
                                "Unexpected response of SetPageConfiguration command."
                        );
                    }

                    break;
                } else if (resp.operationID == 14) {
                    handleResponse(strResp, uuid);
                    if (getState() == 7) {
                        // ジョブ終了状態になったら以降の送信は行わない
                        this.stopRequested = true;
                    }
                }

                // 次の応答が来るまで、0.1秒待つ
                NetUtil.sleep(100);
            } while (true);
        }
    }

    /**
     * Announces the page data: its size, and a format that stays 2 when dataFormat is 2 and
     * becomes 3 for any other value. Unlike the other senders, the loop waits for no specific
     * reply. It reads one reply per write and ends as soon as every byte is written.
     */
    public final void sendSendData(UsbPrinter usb, int jobId, int fileSize,
                                   int dataFormat, String uuid)
    throws CLSS_Exception, CancelledException, CommunicationException {
        // SendDataコマンド作成・送信
        CLSSSendDataParam sd = new CLSSSendDataParam();
        sd.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
        sd.setDataSize(fileSize);
        switch (dataFormat) {
        case 2:
            sd.setFormat(2);
            break;
        default:
            sd.setFormat(3);
            break;
        }

        // SendData送信
        byte[] message = this.commandBuilder.getSendData(sd)
                                            .getBytes(Charsets.UTF8);
        int sendPos = 0;
        do {
            if (sendPos >= message.length) {
                break;
            }
            if (this.stopRequested) {
                throw new CancelledException();
            }
            int size = usb.write(message, sendPos, message.length - sendPos);
            if (size < 0) {
                throw new CommunicationException(
                        "Failed to send SendData command"
                );
            }
            sendPos += size;

            // レスポンス取得
            String strResp = readResponse(usb);
            if (strResp == null) {
                throw new CommunicationException();
            }

            CLSSResponseInfo resp = new CLSSResponseCommon(strResp);
            if (resp.operationID == 14) {
                handleResponse(strResp, uuid);
                if (getState() == 7) {
                    // ジョブ終了状態になったら以降の送信は行わない
                    this.stopRequested = true;
                }
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);
    }

    /**
     * Streams one page after its SendData header. A null uri gives a blank white 100x100 ARGB_8888
     * bitmap, sized height times rowBytes so copyPixelsToBuffer fits. Otherwise the content is
     * read through the ContentResolver. In both cases the size comes from available().
     */
    public final void sendPageImage(UsbPrinter usb, int jobId, JobItem page,
                                    String uuid)
    throws IOException, CLSS_Exception, CancelledException,
           CommunicationException {
        InputStream data = null;
        int fileSize;

        try {
            if (page.uri == null) {
                // 空白ページ
                Bitmap bmp = Bitmap.createBitmap(100, 100,
                                                 Bitmap.Config.ARGB_8888);
                bmp.eraseColor(Color.argb(255, 255, 255, 255));

                ByteBuffer img = ByteBuffer.allocate(
                        bmp.getHeight() * bmp.getRowBytes());

                bmp.copyPixelsToBuffer(img);
                data = new ByteArrayInputStream(img.array());
                fileSize = data.available();
            } else {
                data = this.config.context.getContentResolver().
                        openInputStream(page.uri);
                if (data != null) {
                    fileSize = data.available();
                } else {
                    throw new IOException();
                }
            }
        } catch (IOException e) {
            // If the stream cannot be opened, the page is logged and skipped without SendData, so
            // the caller carries on with the next page in the same job.
            TraceLog.logWarn(e.toString());
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e1) {
                    TraceLog.logCaller(e1.toString());
                }
            }
            return;
        }

        try {
            // SendData送信
            sendSendData(usb, jobId, fileSize, this.config.dataFormat, uuid);

            // ページデータ送信
            byte[] buff = new byte[512];
            // After SendData, data goes out in 512-byte reads, each written fully before the next
            // read.
            int sendPos;
            int size;
            int sendSize;

            // Two timers pace the stream. Each read that comes more than 1000 ms after the last
            // pause waits 200 ms first. Each write that comes more than 2000 ms after the last
            // status read waits for one status notification.
            final int pingPongterm   = 1000;
            long lastPingPongTime    = System.currentTimeMillis();

            final int gsPingPongterm = 2000;
            long lastGsPingPongTime  = System.currentTimeMillis();

            while (!this.stopRequested) {
                // データ送信
                long now = System.currentTimeMillis();

                boolean pingPongReq = false;
                if (lastPingPongTime + pingPongterm < now) {
                    lastPingPongTime = now;
                    pingPongReq = true;
                }

                if (pingPongReq) {
                    NetUtil.sleep(200);
                }
                size = data.read(buff);

                // A read of -1 at end of data returns normally, and the finally block closes the
                // stream.
                if (size <= 0) {
                    // すべてのデータを送信済み
                    return;
                }
                sendPos = 0;

                while (sendPos < size) {
                    if (this.stopRequested) {
                        throw new CancelledException();
                    }

                    sendSize = usb.write(buff, sendPos, size - sendPos);
                    if (sendSize < 0) {
                        throw new CommunicationException();
                    }

                    now = System.currentTimeMillis();

                    boolean gsPingPongReq = false;
                    if (lastGsPingPongTime + gsPingPongterm < now) {
                        lastGsPingPongTime = now;
                        gsPingPongReq = true;
                    }

                    // 2秒ごとにステータス通知を受信する
                    if (gsPingPongReq) {
                        // Replies are read every 100 ms until one status notification arrives, and
                        // any other reply is discarded. A status that reaches state 7 sets
                        // stopRequested, which the inner loop sees before its next write.
                        do {
                            if (this.stopRequested) {
                                throw new CancelledException();
                            }
                            String strResp = readResponse(usb);
                            if (strResp == null) {
                                throw new CommunicationException();
                            }

                            CLSSResponseCommon resp =
                                    new CLSSResponseCommon(strResp);

                            if (resp.operationID == 14) {
                                handleResponse(strResp, uuid);
                                if (getState() == 7) {
                                    // ジョブ終了状態になったら
                                    // 以降の送信は行わない
                                    this.stopRequested = true;
                                }
                                break;
                            }
                            // ジョブイベント待ちの為、0.1秒待つ
                            NetUtil.sleep(100);
                        } while (true);
                    }

                    sendPos += sendSize;
                }
            }
            // The outer loop exits only when stopRequested was seen at its top, so leaving it
            // always counts as a cancel.
            throw new CancelledException();
        } finally {
            // The stream opened above is closed on every exit from streaming: end of data, cancel
            // or error.
            try {
                data.close();
            } catch (IOException e) {
                TraceLog.logCaller(e.toString());
            }
        }
    }

    /**
     * Sends EndJob and waits for the reply with operationID 10, which must report 1 and echo the
     * job ID.
     */
    public final void sendEndJob(UsbPrinter usb, int jobId, String uuid)
    throws CLSS_Exception, CancelledException, CommunicationException {
        // ジョブ終了コマンドパラメータ設定
        CLSSEndJobParam endjobparam = new CLSSEndJobParam();
        endjobparam.setServiceType(0);
        endjobparam.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));

        // Unlike the other senders, a state-7 status here does not stop the wait. EndJob still
        // completes, and the cancel is raised only after a good reply.
        boolean isSendCancel = false;

        // ジョブ終了コマンド
        byte[] message = this.commandBuilder.getEndJob(endjobparam)
                .getBytes(Charsets.UTF8);
        int sendPos = 0;

        CLSSResponseInfo resp;
        do {
            if (this.stopRequested) {
                throw new CancelledException();
            }

            if (sendPos < message.length) {
                int size = usb.write(message, sendPos,
                                     message.length - sendPos);
                if (size < 0) {
                    throw new CommunicationException(
                            "Failed to send EndJob command");
                }
                sendPos += size;
            }

            // レスポンス取得
            String strResp = readResponse(usb);
            if (strResp == null) {
                throw new CommunicationException();
            }

            resp = new CLSSResponseCommon(strResp);

            if (resp.operationID == 10) {
                break;
            }
            else if (resp.operationID == 14) {
                handleResponse(strResp, uuid);
                if (getState() == 7) {
                    // ジョブ終了状態になったらEndJob後にキャンセル扱いにする
                    isSendCancel = true;
                }
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);

        // 異常終了
        if (resp.response != 1 ||
            jobId != Integer.parseInt(resp.jobID)) {
            // EndJob失敗
            throw new CLSS_Exception("EndJob error.");
        }
        // Raising the cancel after EndJob ends the job on the printer first. PrintThread then
        // keeps the state-7 error, because its CancelledException path does not overwrite state 7.
        if (isSendCancel) {
            // ジョブ終了状態を受け取っていたら、キャンセル
            this.stopRequested = true;
            throw new CancelledException();
        }
    }

    /**
     * Sends ModeShift command and the time setting to the target device.
     *
     * @param device printer to send the command.
     */
    public static void sendModeShift(PrintJobRunner runner, UsbPrinter device)
    throws CLSS_Exception, CancelledException, CommunicationException {
        // StartJob送信
        int jobId = runner.sendStartJob(device, runner.config.jobFlags, 0,
                                        null);

        // SetModeShiftコマンド作成
        CLSSModeShiftParam modeShift = new CLSSModeShiftParam();
        // The ModeShift command runs inside the job opened above with hostEnvId 0. It waits for a
        // reply with operationID 22 and passes status notifications to handleResponse. After that
        // it sends a SetTime block and closes the job with EndJob.
        modeShift.setServiceType(0);
        modeShift.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
        modeShift.setIjMode("1");

        byte[] message = runner.commandBuilder.getModeShift(modeShift)
                .getBytes(Charsets.UTF8);

        int sendPos = 0;
        do {
            if (runner.stopRequested) {
                // 既にキャンセルされている場合は終了する
                throw new CancelledException();
            }

            // コマンド送信
            if (sendPos < message.length) {
                int size = device.write(message, sendPos,
                                        message.length - sendPos);
                if (size < 0) {
                    throw new CommunicationException(
                            "Failed to send ModeShift command");
                }
                sendPos += size;
            }

            // レスポンス取得
            String strResp = readResponse(device);
            if (strResp == null) {
                throw new CommunicationException();
            }

            // レスポンス内容の検証
            CLSSResponseInfo resp = new CLSSResponseCommon(strResp);

            if (resp.operationID == 22) {
                break;

            } else if (resp.operationID == 14) {
                runner.handleResponse(strResp, null);
            }

            // 次の応答が来るまで、0.1秒待つ
            NetUtil.sleep(100);
        } while (true);

        // BJNP_SETTIME 準備
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmss"
                , Locale.ENGLISH
        );
        // Builds ASCII text of "ControlMode=Common\n" followed by "SetTime=", 14 digits of local
        // time and a newline: 19 + 23 = 42 bytes.
        String setTime = "SetTime=" + df.format(new Date()) + '\n';
        String strCommon = "ControlMode=Common\n" + setTime;
        byte[] BJNP_SETTIME_common = {0x1B, 0x5B, 0x4B, 0x02, 0x00, 0x00, 0x1F,
                                      0x42, 0x4A, 0x4C, 0x53, 0x54, 0x41, 0x52,
                                      0x54, '\n'};
        byte[] BJNP_SETTIME_Tail = {0x42, 0x4A, 0x4C, 0x45, 0x4E, 0x44, '\n'};
        byte[] byteCommon = strCommon.getBytes(StandardCharsets.US_ASCII);
        // The block is the fixed 16-byte prefix, the 42-byte text and the fixed 7-byte suffix,
        // copied in that order, for 65 bytes in all.
        byte[] BJNP_SETTIME_ALL = new byte[
                BJNP_SETTIME_common.length + byteCommon.length +
                BJNP_SETTIME_Tail.length];
        System.arraycopy(BJNP_SETTIME_common, 0, BJNP_SETTIME_ALL, 0,
                         BJNP_SETTIME_common.length);
        System.arraycopy(byteCommon, 0, BJNP_SETTIME_ALL,
                         BJNP_SETTIME_common.length, byteCommon.length);
        System.arraycopy(BJNP_SETTIME_Tail, 0, BJNP_SETTIME_ALL,
                         BJNP_SETTIME_common.length + byteCommon.length,
                         BJNP_SETTIME_Tail.length);
        // setTimeSize is the write offset into the block. It starts at 0, so allWriteCell equals
        // the block length.
        int setTimeSize = 0;

        // SetTime送信
        byteCommon = BJNP_SETTIME_ALL;
        int writeCell =0;
        int allWriteCell = setTimeSize + BJNP_SETTIME_ALL.length;
        do {
            // Each pass writes from the current offset, reads one reply and then advances the
            // offset. For 65 bytes, writes of 40 and 25 take two passes. A status reaching state 7
            // sets stopRequested, which the following EndJob then acts on.
            writeCell = device.write(byteCommon, setTimeSize, byteCommon.length - setTimeSize);

            if (writeCell < 0) {
                throw new CommunicationException(
                        "Failed to send BJL SetTime command.");
            }

            // レスポンス取得
            String strResp = readResponse(device);
            if (strResp == null) {
                throw new CommunicationException();
            }

            // ステータス通知に対し情報を更新する
            CLSSResponseInfo resp = new CLSSResponseCommon(strResp);
            if (resp.operationID == 14) {
                runner.handleResponse(strResp, null);
                if (runner.getState() == 7) {
                    // ジョブ終了状態になったら以降の送信は行わない
                    runner.stopRequested = true;
                }
            }
            setTimeSize += writeCell;
            NetUtil.sleep(100);
        } while (setTimeSize < allWriteCell);

        // ジョブ終了コマンド
        runner.sendEndJob(device, jobId, null);
    }
}
