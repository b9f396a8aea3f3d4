/*
 * Runs one print job over a port 9100 data socket while a separate thread polls printer status
 * over a `ChmpSocket`. `start` lets only one job run at a time and hands off to `JobStarter`.
 * `JobStarter` holds a wake lock, opens the socket, starts `StatusPoller` and calls `runJob`.
 * `runJob` sends StartJob and blocks on `statusLock` until the poller reports the printer's job
 * Id. It then sends the configuration, the page data for every copy, and EndJob, and waits until
 * the poller reports the job has stopped running. The threads share the `aborted`,
 * `stopRequested`, `jobStarted` and `cancelSent` flags, `jobId`, the two maps keyed by `jobToken`,
 * and `pagesDone`, which is changed under `statusLock`.
 */
package app.print.job;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;

import app.charset.Charsets;
import app.job.JobItem;
import app.job.JobListener;
import app.power.TraceLog;
import app.power.WakeLockManager;

import app.base.common.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSMakeCommand;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSStatusResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSUtility;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSCancelJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEndJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSGetStatusParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSModeShiftParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSendDataParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetJobConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetPageConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStartJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.network.ChmpSocket;
import jp.co.fenrovex.bsd.ad.sdk.core.network.Port9100Socket;

public final class PrintJob extends JobBase {
    /**
     * One zero byte written to the data socket as a heartbeat, both while waiting for items to
     * arrive and while waiting for the job to finish after EndJob.
     */
    public static final byte[] KEEPALIVE_BYTE = { 0 };
    /**
     * Static, so the flag is shared by every `PrintJob` instance and at most one of them can be
     * between a successful `start` and the end of its `JobStarter` thread.
     */
    public static AtomicBoolean running = new AtomicBoolean();

    /**
     * Monitor that `startJob` waits on for the printer's job Id; the poller and `cancel` notify
     * it. Progress updates also hold it, so `pagesDone` is raised by only one thread at a time.
     */
    public final Object statusLock = new Object();
    /**
     * Monitor that forward-order sending waits on, up to 10 seconds at a time, for `jobItems` to
     * grow.
     */
    public final Object itemLock = new Object();
    public final CLSSMakeCommand commandBuilder = new CLSSMakeCommand();
    /**
     * Number of pages already reported to the listener; it only grows, through `incrementPages`,
     * and the loops that raise it stop at their target, so a target below it reports nothing.
     */
    public int pagesDone;
    /**
     * Set by the poller when a status request cannot be written, so that `startJob` stops waiting
     * for a job Id.
     */
    public boolean socketError;
    /**
     * True when the tray value is 1, 2 or 3; it picks the preparation setting instead of the
     * next-page setting in `sendPageConfiguration`.
     */
    public boolean trayReady;
    /**
     * Makes the cancel step happen once, whether it is a CancelJob sent by the poller or an EndJob
     * sent by `JobStarter` after a failed run.
     */
    public boolean cancelSent;
    /**
     * Set by `cancel` or by printer status 6; while it is true `setState` folds every state into 4
     * or 5.
     */
    public boolean stopRequested;
    public boolean aborted;
    /**
     * True from the moment StartJob has been written until the printer reports the job finished;
     * the poller only sends status queries while it is true.
     */
    public boolean jobStarted;
    public JobListener listener;
    public String supportCode;
    /**
     * Random UUID made for each `runJob` call; it is sent in StartJob, passed to the status parser
     * and used as the key of both maps.
     */
    public String jobToken;
    public List jobItems;
    public StatusPoller statusPoller;
    /**
     * Stays -1 until the poller parses a positive job Id assigned by the printer.
     */
    public AtomicInteger jobId = new AtomicInteger(-1);
    /**
     * Boolean per token: set to true when the job Id arrives and to false once a status response
     * no longer matches the job.
     */
    public Map jobRunning = new HashMap();
    /**
     * Boolean per token: false from the start of `runJob` until the poller has stored the job Id.
     */
    public Map jobIdReceived = new HashMap();

    public PrintJob(JobConfig config) {
        super(config);
    }

    @Override
    public final String getSupportCode() {
        return supportCode;
    }

    @Override
    public final int start(@NonNull JobListener listener) {
        // The atomic compare-and-set lets only one caller through; a refused caller leaves the
        // flag alone because it belongs to the job already running.
        if (!running.compareAndSet(false, true)) {
            return -1; // a print job is already running
        }
        // The list is taken by reference, so items appended to `config.items` later are seen by
        // `runJob` in forward order.
        jobItems = config.items;
        // Only state 1 may start; in any other state the flag is cleared again so that a later job
        // is not blocked.
        if (getState() == 1) {
            this.listener = listener;
            new JobStarter().start();
            return 0; // accepted
        }
        running.set(false);
        return -1; // wrong state
    }

    @Override
    public final int cancel() {
        // Nothing is closed here; the worker loops poll `aborted`, and the poller turns it into a
        // CancelJob once the printer has given a job Id.
        stopRequested = true;
        aborted = true;
        synchronized (statusLock) {
            // Wakes `startJob` if it is still waiting for a job Id, so it returns without one.
            statusLock.notify();
        }
        return 0; // accepted
    }

    @Override
    public final void setState(int newState, int detail) {
        // Locking on the instance keeps the old/new comparison consistent, since the worker thread
        // and the poller both call this method.
        synchronized (this) {
            int oldState = getState();
            int oldDetail = getStateDetail();

            // while stopping, only the states 4 and 5 are reported
            if (stopRequested) {
                // For example, after a cancel, `setState(7, 6)` is reported as (5, 0) and
                // `setState(2)` as (4, 0).
                switch (newState) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        newState = 5;
                        break;
                    default:
                        newState = 4;
                        break;
                }
                detail = 0;
            }
            super.setState(newState, detail);

            // Only a change is forwarded, so the same (6, 1) reported on every poll reaches the
            // listener once; the listener receives the state but not the detail.
            if (listener != null && (newState != oldState || detail != oldDetail)) {
                listener.setState(newState);
            }
        }
    }

    public final class JobStarter extends Thread {
        @Override
        public final void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JobConfig config = PrintJob.this.config;
            Port9100Socket socket = null;
            boolean succeeded = false;
            try {
                // The wake lock is held for the whole job and released in the `finally` block on
                // every path.
                WakeLockManager.getInstance(config.context.getApplicationContext()).acquire();

                String hostAddress = config.hostAddress;
                if (hostAddress != null) {
                    socket = openSocket(hostAddress);
                    if (socket != null) {
                        TraceLog.logWarn("Start polling status");
                        statusPoller = new StatusPoller(hostAddress);
                        statusPoller.start();
                        // `runJob` returns 0 only after the printer has stopped reporting the job
                        // and the state is not 7; anything else goes to the cancel cleanup below.
                        if (runJob(socket, config.forwardOrder, config.itemCount) == 0) {
                            succeeded = true;
                        } else {
                            // After a failed run that was aborted once StartJob had gone out, and
                            // before any cancel was sent, this loop waits up to 5 seconds in 100
                            // ms steps for the poller to send CancelJob or for the job to stop
                            // running.
                            long lastTime = System.currentTimeMillis();
                            final long waitTimeout = 5000;
                            while (aborted && jobStarted && !cancelSent &&
                                    (!((Boolean)jobIdReceived.get(jobToken)) || ((Boolean)jobRunning.get(jobToken)))) {
                                // With no job Id there is nothing for CancelJob to name, so EndJob
                                // is sent using the same fixed job ID of 2 that StartJob carried.
                                if (jobStarted && !((Boolean)jobIdReceived.get(jobToken))) {
                                    // StartJob has been sent but no job Id has been received
                                    TraceLog.logWarn("Send EndJob for cancel");
                                    sendEndJob(socket, 2);
                                    cancelSent = true;
                                    break;
                                }
                                long currentTime = System.currentTimeMillis();
                                if (lastTime + waitTimeout < currentTime) {
                                    TraceLog.logCaller("");
                                    break;
                                }
                                NetUtil.sleep(100);
                            }
                        }
                    } else {
                        PrintJob.this.setState(7, 6);
                    }
                } else {
                    PrintJob.this.setState(7, 6);
                }
            } finally {
                // The poller exists only when the socket opened, so checking the socket also keeps
                // `stopPolling` from touching a null poller.
                if (socket != null) {
                    stopPolling(PrintJob.this);
                    socket.close();
                }
                WakeLockManager.getInstance(config.context.getApplicationContext()).release();
                // After a stop request the remapping in `setState` reports this as state 5, and no
                // final progress is sent.
                if (PrintJob.this.stopRequested) {
                    PrintJob.this.setState(5);
                    running.set(false);
                } else {
                    if (succeeded) {
                        // The target counts `config.items` after any blank duplex item was added.
                        // For example, 2 copies of 3 items become 2 × 4 = 8, and halved for duplex
                        // give 4.
                        int totalPages = config.options.copies * config.items.size();
                        if (isDuplex(PrintJob.this)) {
                            totalPages /= 2;
                        }
                        synchronized (statusLock) {
                            while (pagesDone < totalPages) {
                                // Any pages the status poller did not report are reported one at a
                                // time; with 2 of 4 done, the listener gets 3 and then 4.
                                listener.setProgress(incrementPages(PrintJob.this));
                            }
                        }
                        // State 3 is set only on success; on failure the error state set earlier
                        // by the sending or polling code stays in place.
                        PrintJob.this.setState(3);
                    }
                    running.set(false);
                }
            }
        }
    }

    // retries until the socket is open or the job is aborted
    private Port9100Socket openSocket(String host) {
        // Each failed attempt is followed by a pause of five 100 ms steps, about 500 ms, and
        // `aborted` is checked before every step, so null is returned only on abort.
        Port9100Socket socket = new Port9100Socket();
        long lastTime = System.currentTimeMillis();
        final long connectTimeout = 60000;
        while (true) {
            int result = socket.open(host);
            if (result == 0) {
                return socket;
            }
            // A result of -1 keeps retrying quietly, reporting (6, 1) each time 60 seconds pass
            // without a connection; any other failure reports (7, 6) on every attempt but still
            // retries.
            if (result == -1) {
                long currentTime = System.currentTimeMillis();
                if (lastTime + connectTimeout < currentTime) {
                    lastTime = currentTime;
                    setState(6, 1);
                }
            } else {
                setState(7, 6);
            }
            for (int i = 0; i < 5; i++) {
                if (aborted) {
                    return null;
                }
                NetUtil.sleep(100);
            }
        }
    }

    /**
     * Returns the printer's positive job Id, or -1 when the command cannot be built, written or
     * answered. Bits 0 and 1 of `deviceType` fill the two detection settings.
     */
    public final int startJob(Port9100Socket socket, int deviceType, int hostEnvID, int applicationID) {
        String startJob;

        try {
            CLSSStartJobParam startJobParam = new CLSSStartJobParam();
            startJobParam.setServiceType(0);
            startJobParam.setHostEnvID(hostEnvID);
            startJobParam.setJobID(String.format(Locale.ENGLISH, "%1$08d", 2));
            startJobParam.setBidi("1");
            startJobParam.setKeyMisdetection(deviceType & 1);
            startJobParam.setForcepmdetection(deviceType & 2);
            startJobParam.setUuid(jobToken);
            startJobParam.setApplicationID(applicationID);
            startJob = commandBuilder.getStartJob(startJobParam);
        } catch (CLSS_Exception e) {
            TraceLog.logCaller("");
            return -1;
        }

        byte[] utf8Bytes = startJob.getBytes(Charsets.UTF8);
        int result;
        // The whole command must go out in one write; short writes are retried every 100 ms, while
        // a negative result or an abort gives up with -1.
        do {
            result = socket.write(startJob.getBytes(Charsets.UTF8), 0, utf8Bytes.length);
            if (result == utf8Bytes.length) {
                break;
            }
            if (result < 0) {
                TraceLog.logCaller("");
                return -1;
            }
            if (aborted) {
                return -1;
            }
            NetUtil.sleep(100);
        } while (true);

        // Setting this only after the write means the poller does not query the job before the
        // printer has received StartJob.
        jobStarted = true;

        // the status poller notifies once the printer has assigned a job Id
        synchronized (statusLock) {
            // The wait ends on abort, a socket error or a positive Id; an interrupt is only logged
            // before waiting again, and the value returned stays -1 unless an Id arrived.
            while (!aborted) {
                if (socketError) {
                    break;
                }
                if (jobId.get() > 0) {
                    break;
                }
                try {
                    statusLock.wait();
                } catch (InterruptedException e) {
                    TraceLog.logCaller("");
                }
            }
        }
        return jobId.get();
    }

    public final int runJob(Port9100Socket socket, boolean forwardOrder, int originalFileCount) {
        try {
            JobConfig config = this.config;
            // A fresh token and the reset Id make sure a job Id left over from an earlier run is
            // never taken for this one.
            jobToken = UUID.randomUUID().toString();
            jobIdReceived.put(jobToken, false);
            jobId.set(-1);
            int startJob = startJob(socket, config.flags, config.hostEnvId, config.applicationId);
            // A missing job Id is turned into a `CLSS_Exception`, so the catch below sets the
            // error state and the abort flag.
            if (startJob <= 0) {
                throw new CLSS_Exception();
            }
            if (aborted) {
                return -1;
            }
            // State 2 is set only once the printer has acknowledged the job with an Id.
            setState(2);

            int value = CLSSUtility.getTray(config.getPrintSettings());
            trayReady = value == 1 || value == 2 || value == 3;
            // SetJobConfiguration (type 3) is sent only when a date is wanted or the tray supports
            // auto media, while SetConfiguration (type 4) is always sent.
            boolean sideGuideEnabled = trayReady && config.autoMedia != 0;
            if (config.dateEnabled || sideGuideEnabled) {
                sendConfiguration(socket, 3, startJob);
                if (aborted) {
                    return -1;
                }
            }
            sendConfiguration(socket, 4, startJob);
            if (aborted) {
                return -1;
            }
            int fileCount = originalFileCount;
            // With duplex on, an odd item count gets one blank item so each sheet has two sides.
            // It is always appended: in reverse order at once, so it is sent first and pairs with
            // the last page, and in forward order once all other items have arrived, so it is the
            // last page sent. For example, 3 items become 4. This changes jobItems itself, so
            // config.items.size() is larger once it has been added.
            if (fileCount % 2 == 1 && isDuplex(this)) {
                if (!forwardOrder) {
                    jobItems.add(new JobItem(null));
                }
                fileCount++;
            }

            // Copies count down, so `i == 1` marks the last copy; this decides where the next-page
            // flag is cleared.
            for (int i = config.options.copies; i > 0; --i) {
                if (forwardOrder) {
                    for (int j = 0; j < fileCount; ++j) {
                        if (aborted) {
                            return -1;
                        }
                        synchronized (itemLock) {
                            // The blank item is added only when the last slot is reached and
                            // exactly the real items are present, so later copies, which find the
                            // list already longer, never add it again.
                            if (j == fileCount - 1 && fileCount > originalFileCount && jobItems.size() == j) {
                                jobItems.add(new JobItem(null));
                            }
                            // Each wait lasts up to 10 seconds and is followed by a keepalive
                            // byte, so the data connection stays in use while items arrive slowly.
                            while (jobItems.size() < (j + 1) && !aborted) {
                                try {
                                    itemLock.wait(10000);
                                    socket.write(KEEPALIVE_BYTE, 0, KEEPALIVE_BYTE.length);
                                } catch (InterruptedException e) {
                                    TraceLog.logCaller("");
                                }
                            }
                        }
                        if (aborted) {
                            return -1;
                        }
                        // An item can be in the list before its data is ready; this polls every
                        // 200 ms until its `ready` flag is set or the job is aborted.
                        while (!((JobItem) jobItems.get(j)).ready.get()) {
                            TraceLog.logWarn("Waiting for a file to be ready");
                            NetUtil.sleep(200);
                            if (aborted) {
                                return -1;
                            }
                        }
                        // Only the final page of the final copy clears the flag; with 2 copies of
                        // 4 pages only `i = 1, j = 3` gives false.
                        boolean next = (i != 1) || (j != fileCount - 1);
                        sendPageConfiguration(socket, startJob, next);
                        sendFile(socket, startJob, (JobItem) jobItems.get(j));
                        if (aborted) {
                            return -1;
                        }
                    }
                } else {
                    // In reverse order every item, including any blank one, has to be in the list
                    // already, because there is no wait for the list to grow.
                    for (int j = fileCount - 1; j >= 0; j--) {
                        if (aborted) {
                            return -1;
                        }
                        while (!((JobItem) jobItems.get(j)).ready.get()) {
                            TraceLog.logWarn("Waiting for a file to be ready");
                            NetUtil.sleep(200);
                            if (aborted) {
                                return -1;
                            }
                        }
                        // In reverse order the page sent last is index 0 of the last copy, so only
                        // that page clears the flag.
                        final boolean next = (i != 1)  || j != 0;
                        sendPageConfiguration(socket, startJob, next);
                        sendFile(socket, startJob, (JobItem) jobItems.get(j));
                        if (aborted) {
                            return -1;
                        }
                    }
                }
            }
            // EndJob names the printer's job Id; after it the method waits in 200 ms steps for the
            // poller to mark the job as no longer running.
            sendEndJob(socket, startJob);
            long lastTime = System.currentTimeMillis();
            final long heartbeatInterval = 15000;
            while (!aborted) {
                // The poller sets this to false when a status response no longer matches the job;
                // state 7 at that point means the printer reported an error.
                if (!((Boolean)jobRunning.get(jobToken))) {
                    jobStarted = false;
                    if (getState() != 7) {
                        return 0;
                    }
                    return -1;
                }
                long currentTime = System.currentTimeMillis();
                // While waiting, a keepalive byte goes out every 15 seconds; a failed heartbeat is
                // only logged and does not end the wait.
                if (lastTime + heartbeatInterval < currentTime) {
                    lastTime = currentTime;
                    TraceLog.logWarn("Send heartbeat");
                    int arrayLength = KEEPALIVE_BYTE.length;
                    if (socket.write(KEEPALIVE_BYTE, 0, arrayLength) != arrayLength) {
                        TraceLog.logCaller("");
                    }
                }
                NetUtil.sleep(200);
            }
            return -1;
        } catch (CLSS_Exception e) {
            TraceLog.logCaller("");
            // A detail of 5 comes from printer status detail 0x07 and is kept, so the generic (7,
            // 6) does not overwrite it.
            if (getStateDetail() != 5) {
                setState(7, 6);
            }
            aborted = true;
            return -1;
        }
    }

    /**
     * Sends only the SendData header for a page of `length` bytes; the page bytes follow from
     * `sendFile`. Format 2 is passed through and any other value is sent as 3.
     */
    public final boolean sendPageData(Port9100Socket socket, int jobId, int length, int format) {
        try {
            CLSSSendDataParam paramSendData = new CLSSSendDataParam();
            paramSendData.setDataSize(length);
            paramSendData.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
            if (format == 2) {
                paramSendData.setFormat(2);
            } else {
                paramSendData.setFormat(3);
            }
            byte[] utf8Bytes = commandBuilder.getSendData(paramSendData).getBytes(Charsets.UTF8);
            int totalBytes = 0;
            // Partial writes continue from the offset reached; a negative write or an abort makes
            // the method return false.
            do {
                int written = socket.write(utf8Bytes, totalBytes, utf8Bytes.length - totalBytes);
                if (written < 0) {
                    TraceLog.logCaller("");
                    throw new Exception();
                }
                if (aborted) {
                    throw new Exception();
                }
                totalBytes += written;
            } while (totalBytes < utf8Bytes.length);
            return true;
        } catch (Exception e) {
            TraceLog.logCaller(e.toString());
            return false;
        }
    }

    /**
     * Any failure sets state (7, 6) and `aborted` instead of throwing, so `runJob` learns of it
     * from the flag it checks after each page.
     */
    public final void sendFile(Port9100Socket socket, int jobId, JobItem jobItem) {
        InputStream inputStream = null;
        int length;
        try {
            Uri uri = jobItem.uri;
            if (uri != null) {
                // A null stream from the content resolver counts as a read failure and ends in (7,
                // 6).
                inputStream = config.context.getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    TraceLog.logCaller("");
                    throw new Exception("");
                }
                // The stream is read in full so that its exact size becomes the data size in the
                // SendData header.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = inputStream.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                inputStream.close();
                inputStream = new ByteArrayInputStream(out.toByteArray());
                length = out.size();
            } else {
                // a blank white page stands in for an item without a file
                Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.argb(255, 255, 255, 255));
                // The buffer holds raw pixel rows; at 4 bytes per pixel a row is 400 bytes, which
                // gives 100 × 400 = 40000 bytes of page data.
                ByteBuffer buf = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
                bitmap.copyPixelsToBuffer(buf);
                inputStream = new ByteArrayInputStream(buf.array());
                length = inputStream.available();
            }
        } catch (Exception e) {
            TraceLog.logCaller(e.toString());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    TraceLog.logCaller(e1.toString());
                }
            }
            setState(7, 6);
            aborted = true;
            return;
        }
        boolean normalEnd = false;
        try {
            // The header announcing `length` must go out before the page bytes that follow in the
            // loop.
            if (!sendPageData(socket, jobId, length, config.documentFormat)) {
                TraceLog.logCaller("");
                throw new Exception();
            }
            byte[] buf = new byte[4096];
            long lastTime = System.currentTimeMillis();
            final long timeoutInterval = 1000;
            // Roughly once per second of continuous sending the loop pauses for 200 ms. An abort
            // in the middle of a page leaves the loop without setting an error state.
            while (!aborted) {
                long currentTime = System.currentTimeMillis();
                if (lastTime + timeoutInterval < currentTime) {
                    lastTime = currentTime;
                    NetUtil.sleep(200);
                }
                final int bytesRead = inputStream.read(buf);
                // End of stream is the only normal way out, and it is the only path that sets
                // `normalEnd`.
                if (bytesRead <= 0) {
                    normalEnd = true;
                    break;
                }
                int totalWritten = 0;
                do {
                    final int bytesWritten = socket.write(buf, totalWritten, bytesRead - totalWritten);
                    if (bytesWritten < 0) {
                        TraceLog.logCaller("");
                        throw new Exception();
                    }
                    totalWritten += bytesWritten;
                } while (totalWritten < bytesRead);
            }
        } catch (Exception e) {
            if (!normalEnd) {
                setState(7, 6);
            }
            aborted = true;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TraceLog.logCaller(e.toString());
                }
            }
        }
    }

    /**
     * Builds one of four commands for the printer's job Id and sends it in a single write;
     * `runJob` uses types 3 and 4, and any other type throws.
     */
    public final void sendConfiguration(Port9100Socket socket, int commandType, int jobId) throws CLSS_Exception {
        String configCommand;
        JobConfig config = this.config;

        switch (commandType) {
            case 1: // ModeShift
                CLSSModeShiftParam paramModeShift = new CLSSModeShiftParam();
                paramModeShift.setServiceType(0);
                paramModeShift.setIjMode("1");
                paramModeShift.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
                configCommand = commandBuilder.getModeShift(paramModeShift);
                break;
            case 2: // EndJob
                CLSSEndJobParam paramEndJob = new CLSSEndJobParam();
                paramEndJob.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
                paramEndJob.setServiceType(0);
                configCommand = commandBuilder.getEndJob(paramEndJob);
                break;
            case 3: // setJobConfig
                String dateTime = null;
                int paramSideGuide = 0;
                int paramMediaDetec = 0;
                // The date is sent only when enabled; otherwise it stays null.
                if (config.dateEnabled) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    dateTime = sdf.format(date);
                }
                // Tray 1 gives side guide 2 with no media detection. Trays 2 and 3 give side guide
                // 3, with media detection 2 only when `config.sideGuide` is set. Any other tray
                // leaves both at 0.
                int value = CLSSUtility.getTray(config.getPrintSettings());
                if (value == 1) {
                    paramSideGuide = 2;
                    paramMediaDetec = 0;
                } else if (value == 2 || value == 3) {
                    paramSideGuide = 3;
                    paramMediaDetec = config.sideGuide ? 2 : 0;
                }

                CLSSSetJobConfigurationParam paramSetJobConfig = new CLSSSetJobConfigurationParam();
                paramSetJobConfig.setjobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
                paramSetJobConfig.setDateTime(dateTime);
                paramSetJobConfig.setDeviceSideGuide(paramSideGuide);
                paramSetJobConfig.setMediaDetec(paramMediaDetec);
                configCommand = commandBuilder.getSetJobConfiguration(paramSetJobConfig, config.printMode);
                break;
            case 4: // SetConfiguration
                CLSSSetConfigurationParam paramSetConfig = new CLSSSetConfigurationParam();
                paramSetConfig.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
                paramSetConfig.setServiceType(0);
                paramSetConfig.setPrintSettings(config.getPrintSettings());
                configCommand = commandBuilder.getSetConfiguration(paramSetConfig, 1, config.printMode);
                break;
            default:
                throw new CLSS_Exception();
        }

        byte[] utf8Bytes = configCommand.getBytes(Charsets.UTF8);
        // Only a negative write result counts as failure, and it reaches `runJob` as a
        // `CLSS_Exception`.
        if (socket.write(utf8Bytes, 0, utf8Bytes.length) < 0) {
            TraceLog.logCaller("");
            throw new CLSS_Exception();
        }
    }

    public final void sendPageConfiguration(Port9100Socket socket, int jobId, boolean enableNextPage) throws CLSS_Exception {
        JobConfig config = this.config;
        int nextPage = 0;
        int prepare = 0;

        // With a ready tray only the preparation value is sent and next page stays 0. Otherwise
        // the configured next page is used on every page but the last.
        if (!trayReady && enableNextPage) {
            nextPage = config.nextPage;
        }
        if (trayReady) {
            prepare = config.preparation;
        }
        // When both values are 0 no command is sent. For example, without a ready tray the last
        // page always skips this command.
        if (nextPage == 0 && prepare == 0) {
            return;
        }

        CLSSSetPageConfigurationParam params = new CLSSSetPageConfigurationParam();
        params.setjobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
        params.setNextPage(nextPage);
        params.setPreraration(prepare);

        String setPageConfig = commandBuilder.getSetPageConfiguration(params);
        byte[] utf8Bytes = setPageConfig.getBytes(Charsets.UTF8);
        if (socket.write(utf8Bytes, 0, utf8Bytes.length) < 0) {
            TraceLog.logCaller("");
            throw new CLSS_Exception();
        }
    }

    /**
     * Callers hold `statusLock`, which keeps the increment and the value returned together.
     */
    public static int incrementPages(PrintJob job) {
        job.pagesDone += 1;
        return job.pagesDone;
    }

    /**
     * Unlike `sendConfiguration`, this never throws: a missing byte form or a failed write sets
     * (7, 6) and `aborted`.
     */
    public final void sendEndJob(Port9100Socket socket, int jobId) {
        try {
            CLSSEndJobParam endJobParam = new CLSSEndJobParam();
            endJobParam.setJobID(String.format(Locale.ENGLISH, "%1$08d", jobId));
            endJobParam.setServiceType(0);

            String endJobCommand = commandBuilder.getEndJob(endJobParam);
            byte[] utf8Bytes = NetUtil.toBytes(endJobCommand);
            if (utf8Bytes == null) {
                throw new Exception();
            }

            int totalSent = 0;
            // Writes continue from the offset reached until every byte is sent or a write returns
            // a negative value.
            while (totalSent < utf8Bytes.length) {
                int sentBytes = socket.write(utf8Bytes, totalSent, utf8Bytes.length - totalSent);
                if (sentBytes < 0) {
                    TraceLog.logCaller("");
                    throw new Exception();
                }
                totalSent += sentBytes;
            }
        } catch (Exception e) {
            setState(7, 6);
            aborted = true;
        }
    }

    /**
     * Only sets the flag; the poller sees it within one 100 ms step and returns, and nothing here
     * waits for it. `statusPoller` must not be null.
     */
    public static void stopPolling(PrintJob job) {
        job.statusPoller.terminated = true;
        TraceLog.logWarn("Stop polling status");
    }

    /**
     * Every duplex mode other than 65535 and 1 counts as duplex, and this decides the blank-page
     * padding and the halving of page counts.
     */
    public static boolean isDuplex(PrintJob job) {
        return job.config.options.duplexMode != 65535 && job.config.options.duplexMode != 1;
    }

    /**
     * Polls status on a new `ChmpSocket` each cycle. It first learns the job Id, then follows
     * progress and errors, and it sends CancelJob once when the job is aborted.
     */
    public final class StatusPoller extends Thread {
        public boolean terminated = false;
        /**
         * Delay between queries: 100 ms before the job starts, 1 second while the printer reports
         * status 3 or 4, and 4 seconds while printing normally.
         */
        public int pollIntervalMs = 100;
        public String token;

        public StatusPoller(String token) {
            // Holds the host address that `JobStarter` passes in, which is used to open the status
            // socket.
            this.token = token;
        }

        @Override
        public final void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            do {
                int waitCount = 0;
                // The delay is slept in 100 ms steps so that `terminated` and `jobStarted` are
                // noticed quickly; 4000 ms gives 40 steps.
                final int waitsPerInterval = pollIntervalMs / 100;
                while (true) {
                    if (waitCount >= waitsPerInterval) {
                        break;
                    }
                    NetUtil.sleep(100);
                    if (terminated) {
                        TraceLog.logWarn("Status polling thread terminated");
                        return;
                    }
                    if (!jobStarted) {
                        break;
                    }
                    waitCount++;
                }

                // Before StartJob and after the job finishes no query is sent, and the delay drops
                // back to 100 ms.
                if (!jobStarted) {
                    pollIntervalMs = 100;
                    continue;
                }
                // The socket is opened per query and closed in the `finally` block below; a failed
                // open only skips this cycle.
                ChmpSocket chmpSocket = new ChmpSocket(0);
                if (chmpSocket.open(token) != 0) {
                    TraceLog.logCaller("");
                } else {
                    try {
                        int localJobId = jobId.get();
                        CLSSGetStatusParam statusParam = new CLSSGetStatusParam();
                        statusParam.setServiceType(0);
                        // Until the job Id is known, status is asked for without a job Id.
                        if (localJobId < 0) {
                            statusParam.setJobID(null);
                        } else {
                            statusParam.setJobID(String.format(Locale.ENGLISH, "%1$08d", localJobId));
                        }
                        String statusCommand = commandBuilder.getGetStatus(statusParam);
                        if (statusCommand != null) {
                            byte[] dataBytes = statusCommand.getBytes(Charsets.UTF8);
                            int bytesWritten = chmpSocket.write(dataBytes, 0, dataBytes.length);
                            // A short write skips this cycle; a negative one also sets
                            // `socketError` and wakes `startJob` so it stops waiting.
                            if (bytesWritten != dataBytes.length) {
                                if (bytesWritten < 0) {
                                    TraceLog.logCaller("");
                                    socketError = true;
                                    synchronized (statusLock) {
                                        statusLock.notify();
                                    }
                                }
                                continue;
                            }

                            byte[] receivedBytes = chmpSocket.read();
                            if (receivedBytes == null) {
                                TraceLog.logCaller("");
                                continue;
                            }

                            String utf8String = new String(receivedBytes, Charsets.UTF8);
                            String tokenId = jobToken;
                            // A non-zero result means the response does not match this job, and
                            // the job is marked as not running.
                            CLSSStatusResponsePrint statusResponse = new CLSSStatusResponsePrint(utf8String, tokenId, 1);
                            if (statusResponse.result != 0) {
                                jobRunning.put(tokenId, false);
                                // Result 1 before any Id means no job matches the token, so the
                                // response is parsed again without it to read the device status;
                                // for example, detail 0x02 reports (7, 3) and aborts.
                                if (statusResponse.result == 1 &&
                                        !((Boolean)jobIdReceived.get(tokenId))) {
                                    TraceLog.logWarn("No job Id matching " + tokenId);
                                    statusResponse = new CLSSStatusResponsePrint(utf8String, 1);
                                    if (statusResponse.result == 0) {
                                        switch (statusResponse.statusDetail) {
                                            case 0x01:
                                                setState(6, 7);
                                                break;
                                            case 0x02:
                                                setState(7, 3);
                                                aborted = true;
                                                break;
                                            case 0x03:
                                                setState(6, 4);
                                                break;
                                            case 0x04:
                                                setState(6, 2);
                                                break;
                                            case 0x05:
                                                setState(6, 7);
                                                break;
                                            case 0x06:
                                                setState(6, 1);
                                                break;
                                            case 0x07:
                                                setState(7, 5);
                                                break;
                                            case 0xffff:
                                                setState(6, 1);
                                                break;
                                            default:
                                                setState(6, 1);
                                                break;
                                        }
                                    } else {
                                        TraceLog.logCaller("");
                                    }
                                } else {
                                    TraceLog.logCaller("");
                                }
                                continue;
                            }

                            // The first matching response supplies the Id. It is stored only when
                            // it is a positive number, and then `startJob` is woken; a non-numeric
                            // Id is logged and the next poll tries again.
                            if (!((Boolean)jobIdReceived.get(tokenId))) {
                                try {
                                    int receivedJobId = Integer.valueOf(statusResponse.jobID);
                                    if (receivedJobId > 0) {
                                        TraceLog.logWarn("jobId = " + receivedJobId + ", jobToken = " + tokenId);
                                        jobId.set(receivedJobId);
                                        jobRunning.put(tokenId, true);
                                        jobIdReceived.put(tokenId, true);
                                        synchronized (statusLock) {
                                            statusLock.notify();
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    TraceLog.logCaller("");
                                }
                                continue;
                            }

                            handleStatus(statusResponse);

                            // The cancel goes over this status connection using the Id read at the
                            // start of this cycle, and `cancelSent` stops it from being sent
                            // again.
                            if (aborted && !cancelSent) {
                                try {
                                    CLSSCancelJobParam cancelParam = new CLSSCancelJobParam();
                                    cancelParam.setServiceType(0);
                                    cancelParam.setJobID(String.format(Locale.ENGLISH, "%1$08d", localJobId));
                                    String cancelCommand = commandBuilder.getCancelJob(cancelParam);
                                    TraceLog.logWarn("Cancel printing [jobId = " + localJobId + ", jobToken = " + tokenId + "]");
                                    chmpSocket.write(cancelCommand.getBytes(Charsets.UTF8), 0, cancelCommand.length());
                                    cancelSent = true;
                                } catch (CLSS_Exception e) {
                                    TraceLog.logCaller("");
                                }
                            }
                        }
                    } catch (CLSS_Exception e) {
                        TraceLog.logCaller("");
                    } finally {
                        chmpSocket.close();
                    }
                }
            } while (true);
        }

        public final void handleStatus(CLSSStatusResponsePrint statusResponsePrint) {
            // A response without a job Id changes nothing, not even the support code.
            if (statusResponsePrint.jobID == null) {
                return;
            }
            supportCode = statusResponsePrint.support_codeID;

            switch (statusResponsePrint.status) {
                // Printer status 6 turns into a stop: with `stopRequested` set, later states are
                // all reported as 4 or 5.
                case 6:
                    aborted = true;
                    PrintJob.this.stopRequested = true;
                    setState(4);
                    break;
                case 3:
                case 4:
                    // Statuses 3 and 4 slow polling to once a second and map the detail to a
                    // state; only detail 0x02 aborts the job.
                    pollIntervalMs = 1000;
                    switch (statusResponsePrint.statusDetail) {
                        case 0x01:
                            setState(6, 7);
                            break;
                        case 0x02:
                            setState(7, 3);
                            aborted = true;
                            break;
                        case 0x03:
                            setState(6, 4);
                            break;
                        case 0x04:
                            setState(6, 2);
                            break;
                        case 0x06:
                            setState(6, 1);
                            break;
                        case 0x07:
                            setState(7, 5);
                            break;
                        case 0xffff:
                            setState(2);
                            break;
                        default:
                            setState(6, 7);
                            break;
                    }
                    break;
                default:
                    setState(2);
                    pollIntervalMs = 4000;
                    boolean duplex = PrintJob.isDuplex(PrintJob.this);
                    int currentPage = statusResponsePrint.complete_impression;
                    // Progress follows completed impressions, halved for duplex; for example, 5
                    // impressions on a duplex job report 2 pages.
                    int pages = (duplex) ? currentPage / 2 : currentPage;
                    synchronized (statusLock) {
                        while (PrintJob.this.pagesDone < pages) {
                            listener.setProgress(incrementPages(PrintJob.this));
                        }
                    }
                    break;
            }
        }
    }
}
