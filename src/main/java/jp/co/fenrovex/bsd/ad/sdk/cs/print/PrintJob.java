/*
 * Drives a network print job for one printer connection on a background thread. start launches
 * PrintingThread, which opens a BjnpClient, may send the current time, and hands off to
 * printPages. printPages runs one printer-side job per sheet: startJob, configuration commands
 * through sendCommand, one or two sendPage calls, then endJob. Every step polls the shared stopped
 * flag, which cancel and the failure paths set so all the loops unwind. Printer status messages
 * from any step go through handleStatusResponse, which updates statusDetail, supportCode and the
 * job state.
 */
package jp.co.fenrovex.bsd.ad.sdk.cs.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.base.common.util.NetUtil;

import app.print.job.JobBase;
import app.print.job.JobConfig;
import app.print.job.JobItem;
import app.print.api.JobListener;
import app.net.bjnp.BjnpClient;
import app.power.TraceLog;
import app.power.WakeLockManager;
import app.charset.Charsets;
import app.download.core.ProgressUpdater;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSMakeCommand;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSResponseCommon;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSStatusResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEndJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSModeShiftParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSResponseInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSendDataParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetJobConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStartJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusInfo;

/**
 * Holds the state of one print job; the shared fields are written by the printing thread and by
 * callers of cancel.
 */
public final class PrintJob extends JobBase {
   /**
    * Process-wide guard that lets only one job print at a time; start takes it and PrintingThread
    * releases it as its last step.
    */
   public static AtomicBoolean running = new AtomicBoolean();
   public JobListener listener;
   public int statusDetail;
   /**
    * Page list taken from the config in start; printPages may append an extra blank item and may
    * wait on pageLock until it grows.
    */
   public List pages;
   /**
    * Checked by every send and read loop; once true each loop exits, and most failure paths set it
    * as well.
    */
   public boolean stopped = false;
   /**
    * Set only by cancel; while true, updateState replaces each reported state with a cancelled
    * one.
    */
   public boolean canceled = false;
   public int printedCount = 0;
   /**
    * Last support code taken from a printer status message; stays null until one is parsed.
    */
   public String supportCode = null;
   public CLSSMakeCommand makeCommand = new CLSSMakeCommand();
   /**
    * Monitor that printPages waits on, at most 10 seconds at a time, until the page list has
    * enough items.
    */
   public final Object pageLock = new Object();
   /**
    * Stored by PrintingThread so cancel can mark the open connection as closed.
    */
   public BjnpClient client = null;
   public JobConfig config;
   public Context context;

   /**
    * Keeps the config and its context because the print thread later reads the address, settings
    * and content resolver from them.
    */
   public PrintJob(JobConfig config) {
      super(config);
      this.config = config;
      this.context = config.context;
   }

   /**
    * Retries the same client until open returns 0, so it only returns an open client or throws
    * when the job is stopped.
    */
   public final BjnpClient openClient(String address) throws Exception {
      BjnpClient client = new BjnpClient();
      if(this.stopped) {
         throw new Exception();
      }

      while(true) {
         TraceLog.logDebug("");
         int result = client.open(address);
         if(result == 0) {
            return client;
         }

         // A failed open reports (6, 1) when the result is -1 and (6, 6) for any other nonzero
         // result, then the open is retried.
         if(result == -1) {
            this.updateState(6, 1);
         } else {
            this.updateState(6, 6);
         }

         // Waits about 500 ms between attempts in 100 ms steps, so a stop ends the wait within one
         // step.
         for(int i = 0; i < 5; ++i) {
            if(this.stopped) {
               throw new Exception();
            }

            NetUtil.sleep(100);
         }
      }
   }

   /**
    * Reads for up to 2 seconds, until one status message (operation 14) arrives; other messages
    * are ignored.
    */
   public final boolean waitForStatus(BjnpClient client, int jobId) throws Exception {
      long startTime = System.currentTimeMillis();
      long timeout = 2000L;

      while(!this.stopped) {
         long currentTime = System.currentTimeMillis();
         // The deadline is only checked at the top of each pass, so a read that blocks can run
         // past the 2 seconds.
         if(startTime + timeout < currentTime) {
            return false;
         }

         byte[] data = client.read();
         if(data == null) {
            NetUtil.sleep(200);
            continue;
         }

         String text = new String(data, 0, data.length, "UTF-8");
         CLSSResponseCommon common = new CLSSResponseCommon(text);
         if(common.operationID == 14) {
            if(-1 == this.handleStatusResponse(jobId, common, text)) {
               throw new Exception();
            }

            // Result is true unless the status just handled left statusDetail at 1; a timeout
            // gives false and a stop throws.
            return this.statusDetail != 1;
         }
      }

      throw new Exception();
   }

   /**
    * Builds one command for the given Command type, writes it in full, and returns only after the
    * printer sends the matching reply and a later status read succeeds. Any other outcome throws
    * CLSS_Exception.
    */
   public final void sendCommand(BjnpClient client, int type, int jobId) throws CLSS_Exception {
      boolean accepted = false;
      String command;
      byte[] data;
      if(type == Command.MODE_SHIFT) {
         CLSSModeShiftParam param = new CLSSModeShiftParam();
         param.setServiceType(0);
         param.setIjMode("1");
         // Job IDs are sent as 8-digit zero-padded decimals, so job 37 becomes "00000037".
         param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
         command = this.makeCommand.getModeShift(param);
         data = null;
      } else if(type == Command.END_JOB) {
         CLSSEndJobParam param = new CLSSEndJobParam();
         param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
         param.setServiceType(0);
         command = this.makeCommand.getEndJob(param);
         data = null;
      } else if(type == Command.SET_TIME) {
         TraceLog.logDebug("SetTime");
         Date date = new Date();
         String text = "ControlMode=Common\nSetTime="
               + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(date) + "\n";
         // "ESC [ K ... BJLSTART\n" and "BJLEND\n" framing around the control text
         byte[] header = new byte[]{(byte)27, (byte)91, (byte)75, (byte)2, (byte)0, (byte)0, (byte)31, (byte)66, (byte)74, (byte)76, (byte)83, (byte)84, (byte)65, (byte)82, (byte)84, (byte)10};
         byte[] footer = new byte[]{(byte)66, (byte)74, (byte)76, (byte)69, (byte)78, (byte)68, (byte)10};
         data = null;
         byte[] body = null;
         try {
            body = NetUtil.toBytes(text);
         } catch (Exception e) {
            body = null;
         }

         if(body != null) {
            // The raw SET_TIME buffer is the 16-byte header, the text and the 7-byte footer; a
            // 42-byte body gives a 65-byte buffer.
            data = new byte[body.length + 16 + 7];
            System.arraycopy(header, 0, data, 0, 16);
            System.arraycopy(body, 0, data, 16, body.length);
            System.arraycopy(footer, 0, data, body.length + 16, 7);
         }

         command = null;
      } else {
         if(type == Command.SET_CONFIGURATION) {
            CLSSSetConfigurationParam param = new CLSSSetConfigurationParam();
            param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
            param.setPrintSettings(this.config.getPrintSettings());
            param.setServiceType(0);
            command = this.makeCommand.getSetConfiguration(param, 1, this.config.printerInfo);
         } else {
            if(type != Command.SET_JOB_CONFIGURATION) {
               throw new CLSS_Exception();
            }

            CLSSSetJobConfigurationParam param = new CLSSSetJobConfigurationParam();
            param.setjobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
            Date date = new Date();
            param.setDateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(date));
            param.setDeviceSideGuide(0);
            param.setMediaDetec(0);
            command = this.makeCommand.getSetJobConfiguration(param, this.config.printerInfo);
         }

         data = null;
      }

      // The other command types produce text that is turned into bytes here; SET_TIME already
      // built its bytes above.
      if(command != null) {
         TraceLog.logDebug(command);
         data = NetUtil.toBytes(command);
      }

      // If the bytes could not be built, the command fails before anything is written.
      if(data == null) {
         TraceLog.logCaller("");
         throw new CLSS_Exception();
      }

      // Each pass writes whatever is left, then waits 500 ms and reads once; a negative write
      // count is retried after 500 ms without reading.
      int sent = 0;
      while(!this.stopped) {
         if(sent < data.length) {
            int written = client.write(data, sent, data.length - sent);
            if(written < 0) {
               NetUtil.sleep(500);
               continue;
            }

            sent += written;
         }

         NetUtil.sleep(500);
         byte[] responseData = client.read();
         if(responseData == null) {
            NetUtil.sleep(500);
            continue;
         }

         String text = null;
         try {
            text = new String(responseData, 0, responseData.length, Charsets.UTF8);
         } catch (Exception e) {
         }

         CLSSResponseInfo info = new CLSSResponseCommon(text);
         // A reply that does not fit the command is skipped with continue, so the loop keeps
         // reading until the right reply comes or the job stops.
         if(type == Command.MODE_SHIFT) {
            if(info.operationID != 22) {
               continue;
            }

            accepted = true;
         } else if(type == Command.END_JOB) {
            // END_JOB is accepted only if the reply carries response 1 and the same job ID; any
            // other operation 10 reply falls through unaccepted and fails after the status wait.
            if(info.operationID != 10) {
               continue;
            }

            if(info.response == 1) {
               try {
                  if(Integer.valueOf(info.jobID).intValue() == jobId) {
                     accepted = true;
                  }
               } catch (Exception e) {
               }
            }
         } else if(type == Command.SET_TIME) {
            // SET_TIME takes any reply as its answer, but only after every byte has been written.
            if(sent < data.length) {
               continue;
            }

            accepted = true;
         } else if(type == Command.SET_CONFIGURATION) {
            if(info.operationID != 6) {
               continue;
            }

            // A refused SET_CONFIGURATION stays unaccepted; detail 2 is checked again after the
            // status wait below.
            if(info.response != 1) {
               if(info.responseDetail != 2) {
                  TraceLog.logCaller("");
               }
            } else {
               try {
                  if(Integer.valueOf(info.jobID).intValue() == jobId) {
                     accepted = true;
                  }
               } catch (Exception e) {
               }
            }
         } else {
            // SET_JOB_CONFIGURATION needs operation 24 with response 1 and does not check the job
            // ID.
            if(type == Command.SET_JOB_CONFIGURATION && info.operationID == 24 && info.response == 1) {
               accepted = true;
            } else {
               continue;
            }
         }

         // A status read follows each accepted reply so statusDetail reflects the printer's state
         // for the check that comes next.
         try {
            this.waitForStatus(client, jobId);
         } catch (Exception e) {
            throw new CLSS_Exception();
         }

         // A refusal with detail 2 while statusDetail is 1 or 7 reports (7, 5) before failing;
         // printPages then keeps that detail instead of overwriting it.
         if(type == Command.SET_CONFIGURATION && info.responseDetail == 2) {
            int detail = this.statusDetail;
            if(detail == 1 || detail == 7) {
               this.updateState(7, 5);
               throw new CLSS_Exception();
            }
         }

         if(!accepted) {
            throw new CLSS_Exception();
         }

         return;
      }

      // Reached only when stopped ends the loop, so a stopped job always makes the command fail.
      throw new CLSS_Exception();
   }

   /**
    * Waits up to one second in 100 ms steps, returning early once the job is stopped.
    */
   public final void waitBriefly() {
      for(int i = 0; i < 10; ++i) {
         if(this.stopped) {
            return;
         }

         NetUtil.sleep(100);
      }
   }

   /**
    * Sends the time in a short job of its own: startJob, MODE_SHIFT, SET_TIME, then END_JOB. It
    * returns true only if all four succeed.
    */
   public static boolean sendSetTime(PrintJob job, BjnpClient client) {
      boolean stoppedBeforeStart = false;
      try {
         TraceLog.logError("Enter SendSetTime()");
         if(!job.stopped) {
            // Before start the job is checked once; if it is already stopped, it returns false
            // without reporting an error state.
            int jobId = job.startJob(client, job.config.detectionFlags, job.config.hostEnvId);
            if(jobId <= 0) {
               TraceLog.logCaller("");
               throw new CLSS_Exception();
            }

            job.sendCommand(client, Command.MODE_SHIFT, jobId);
            job.sendCommand(client, Command.SET_TIME, jobId);
            job.sendCommand(client, Command.END_JOB, jobId);
            TraceLog.logError("ok!, SendSetTime()");
            return true;
         }

         stoppedBeforeStart = true;
      } catch (CLSS_Exception e) {
      }

      // A failure after the job began reports (7, 6); in both failure cases the job is marked
      // stopped.
      if(!stoppedBeforeStart) {
         job.updateState(7, 6);
      }

      job.stopped = true;
      return false;
   }

   /**
    * Sends only the SendData header announcing dataSize bytes; the page bytes follow in sendPage.
    */
   public final boolean sendData(BjnpClient client, int jobId, int dataSize) {
      boolean result;
      try {
         result = true;
         CLSSSendDataParam param = new CLSSSendDataParam();
         param.setDataSize(dataSize);
         param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
         // Data format 2 is passed through, and every other config value is sent as format 3.
         if(this.config.dataFormat == 2) {
            param.setFormat(2);
         } else {
            param.setFormat(3);
         }

         byte[] data = NetUtil.toBytes(this.makeCommand.getSendData(param));
         if(data == null) {
            throw new Exception();
         }

         int sent = 0;
         while(!this.stopped) {
            int written = client.write(data, sent, data.length - sent);
            if(written < 0) {
               TraceLog.logCaller("");
               NetUtil.sleep(500);
               continue;
            }

            sent += written;
            // Returns true as soon as the whole header is written, without waiting for any reply.
            if(sent >= data.length) {
               return result;
            }

            NetUtil.sleep(500);
            byte[] responseData = client.read();
            if(responseData == null) {
               TraceLog.logCaller("");
               NetUtil.sleep(500);
               continue;
            }

            String text = new String(responseData, 0, responseData.length, "UTF-8");
            CLSSResponseCommon common = new CLSSResponseCommon(text);
            // Between partial writes, status messages are handled, and a -1 result aborts the
            // send.
            if(common.operationID == 14 && -1 == this.handleStatusResponse(jobId, common, text)) {
               TraceLog.logCaller("Force Stoped");
               throw new Exception();
            }
         }

         throw new Exception();
      } catch (Exception e) {
         TraceLog.logCaller(e.toString());
         result = false;
      }

      return result;
   }

   /**
    * Applies one status message to the job and returns 0 to keep waiting, 1 when status is other
    * than 3 or 4 (after cancel for 6 or setStatus(2) otherwise), or -1 when statusDetail 2 reports
    * (7, 3).
    */
   public final int handleStatusResponse(int jobId, CLSSResponseCommon common, String text) {
      String responseJobId = common.jobID;
      // A message without a job ID is ignored.
      if(responseJobId == null) {
         return 0;
      }

      try {
         // A job ID that differs from the one given is ignored unless the given jobId is negative;
         // startJob passes 0, so only replies for ID 0 pass then. An ID that will not parse is
         // logged and still processed.
         if(Integer.valueOf(responseJobId).intValue() != jobId && jobId >= 0) {
            return 0;
         }
      } catch (Exception e) {
         TraceLog.logDebug("");
      }

      CLSSStatusInfo info = null;
      try {
         info = new CLSSStatusResponsePrint(text, 1);
      } catch (CLSS_Exception e) {
         TraceLog.logCaller("");
      }

      if(info == null) {
         return 0;
      }

      // The support code is stored before the response check, so even a message with response 2
      // updates it.
      this.supportCode = info.support_codeID;
      int status = info.status;
      if(common.response == 2) {
         return 0;
      }

      if(status == 6) {
         this.cancel();
         return 1;
      }

      // Any status other than 3, 4 or 6 sets status 2 and returns 1; sendPage takes that result as
      // leave to keep streaming.
      if(status != 3 && status != 4) {
         this.setStatus(2);
         return 1;
      }

      // Only statuses 3 and 4 reach here, so statusDetail changes only for these; the switch turns
      // each detail into a job state.
      this.statusDetail = info.statusDetail;
      switch(this.statusDetail) {
      case 1:
         this.updateState(6, 7);
         break;
      case 2:
         this.updateState(7, 3);
         return -1;
      case 3:
         this.updateState(6, 4);
         break;
      case 4:
         this.updateState(6, 2);
         break;
      case 6:
         this.updateState(6, 1);
         break;
      case 65535:
         this.setStatus(2);
         break;
      default:
         this.updateState(6, 7);
         break;
      }

      return 0;
   }

   /**
    * Returns the support code from the most recent parsed status, or null if none has arrived.
    */
   @Override
   public final String getSupportCode() {
      return this.supportCode;
   }

   /**
    * Opens a printer-side job and returns the ID that the printer assigns in its operation 8
    * reply. Any failure, stop or unparseable ID returns 0, which callers treat as an error.
    */
   public final int startJob(BjnpClient client, int detectionFlags, int hostEnvId) {
      int jobId = 0;
      try {
         CLSSStartJobParam param = new CLSSStartJobParam();
         param.setServiceType(0);
         param.setHostEnvID(hostEnvId);
         // The request carries the fixed ID 2; the ID actually used afterwards comes from the
         // reply.
         param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(2)));
         param.setBidi("1");
         // Bit 0 and bit 1 of detectionFlags are passed as their masked values.
         param.setKeyMisdetection(detectionFlags & 1);
         param.setForcepmdetection(detectionFlags & 2);
         byte[] data = NetUtil.toBytes(this.makeCommand.getStartJob(param));
         if(data == null) {
            TraceLog.logCaller("");
            return 0;
         }

         int sent = 0;
         while(!this.stopped) {
            if(sent < data.length) {
               int written = client.write(data, sent, data.length - sent);
               if(written < 0) {
                  TraceLog.logCaller("Send Command Error");
                  NetUtil.sleep(500);
                  continue;
               }

               sent += written;
            }

            NetUtil.sleep(500);
            byte[] responseData = client.read();
            if(responseData == null) {
               TraceLog.logCaller("");
               NetUtil.sleep(500);
               continue;
            }

            String text = new String(responseData, 0, responseData.length, "UTF-8");
            CLSSResponseCommon common = new CLSSResponseCommon(text);
            // After the assigned ID is read, one status read is done before returning, but its
            // result is ignored.
            if(common.operationID == 8) {
               jobId = Integer.valueOf(common.jobID);
               TraceLog.logError("ok, StartJob : jobid = " + jobId);
               this.waitForStatus(client, jobId);
               return jobId;
            }

            // Status messages are checked against job 0 while no ID is known yet.
            if(common.operationID == 14 && -1 == this.handleStatusResponse(0, common, text)) {
               throw new Exception();
            }
         }

         throw new Exception();
      } catch (Exception e) {
         TraceLog.logCaller("");
      }

      return jobId;
   }

   /**
    * Closes a printer-side job: one status read, then EndJob, then a wait for the matching reply.
    * A clean reply returns at once and leaves stopped unchanged; every other path ends with
    * stopped set to true.
    */
   public final void endJob(BjnpClient client, int jobId) {
      try {
         this.waitForStatus(client, jobId);
         if(!this.stopped) {
            CLSSEndJobParam param = new CLSSEndJobParam();
            param.setJobID(String.format(Locale.ENGLISH, "%1$08d", Integer.valueOf(jobId)));
            param.setServiceType(0);
            byte[] data = NetUtil.toBytes(this.makeCommand.getEndJob(param));
            if(data == null) {
               throw new Exception();
            }

            int sent = 0;
            while(!this.stopped) {
               int written = client.write(data, sent, data.length - sent);
               if(written < 0) {
                  NetUtil.sleep(1000);
                  continue;
               }

               sent += written;
               // While the command is only partly sent, one read is done to drain any reply before
               // writing the rest.
               if(sent < data.length) {
                  NetUtil.sleep(500);
                  if(client.read() == null) {
                     NetUtil.sleep(500);
                  }
                  continue;
               }

               // Set when a status message returns -1; the matching EndJob reply then leads to
               // cancel instead of a clean return.
               boolean forceStopped = false;
               while(!this.stopped) {
                  byte[] responseData = client.read();
                  if(responseData == null) {
                     TraceLog.logCaller("");
                     NetUtil.sleep(500);
                     continue;
                  }

                  String text = new String(responseData, 0, responseData.length, "UTF-8");
                  CLSSResponseCommon common = new CLSSResponseCommon(text);
                  if(common.operationID == 10) {
                     TraceLog.logDebug("Get End Job Response");
                     try {
                        // Only a reply with response 1 and the same job ID counts; a job ID that
                        // will not parse is skipped silently.
                        if(Integer.valueOf(common.jobID).intValue() == jobId && common.response == 1) {
                           TraceLog.logError("ok, EndJob : jobid = " + jobId);
                           if(!forceStopped) {
                              return;
                           }

                           // cancel sets stopped, so the read loop ends and the method falls
                           // through to mark the job stopped.
                           this.cancel();
                        }
                     } catch (Exception e) {
                     }
                  } else if(common.operationID == 14) {
                     TraceLog.logDebug("");
                     if(-1 == this.handleStatusResponse(jobId, common, text)) {
                        TraceLog.logDebug("GetStatus Response");
                        forceStopped = true;
                     }
                  }

                  NetUtil.sleep(500);
               }

               break;
            }
         }
      } catch (Exception e) {
         TraceLog.logCaller("error sendEndJob()");
         this.updateState(7, 6);
      }

      // Reached after a stop, a forced stop or an error, never after a clean EndJob reply.
      this.stopped = true;
   }

   /**
    * Records a new status and detail under the object lock. While the job is cancelled, statuses
    * 1, 3, 5, 6 and 7 become 5, any other becomes 4, and detail becomes 0, so (7, 6) is stored as
    * (5, 0). The listener hears only when the pair changes.
    */
   @Override
   public final void updateState(int status, int detail) {
      synchronized(this) {
         int previousStatus = this.getStatus();
         int previousDetail = this.getDetail();
         if(this.canceled) {
            if(status != 1 && status != 3 && status != 5 && status != 6 && status != 7) {
               status = 4;
            } else {
               status = 5;
            }

            detail = 0;
         }

         super.updateState(status, detail);
         if(this.listener != null && (status != previousStatus || detail != previousDetail)) {
            ((ProgressUpdater)this.listener).setState(status);
         }
      }
   }

   /**
    * Returns -1 if another job is running or this job's status is not 1; otherwise the printing
    * thread starts and 0 is returned.
    */
   @Override
   public final int start(JobListener listener) {
      if(!running.compareAndSet(false, true)) {
         return -1;
      }

      this.pages = this.config.pages;
      if(this.getStatus() == 1) {
         this.listener = listener;
         new PrintingThread((byte)0).start();
         return 0;
      }

      // The flag was taken above but no thread will run, so it is released here.
      running.set(false);
      return -1;
   }

   /**
    * Never blocks: it only raises flags that the print loops and the client poll, then returns 0.
    */
   @Override
   public final int cancel() {
      this.stopped = true;
      this.canceled = true;
      BjnpClient client = this.client;
      if(client != null) {
         client.closed = true;
      }

      return 0;
   }

   /**
    * Streams one page body: a SendData header, then 4 KB chunks. Status is polled at least 4
    * seconds apart, and a 200 ms pause is added when more than a second has passed since the last
    * full chunk. A page that cannot be opened fails the job with (7, 6) after about 5 seconds.
    */
   public final void sendPage(BjnpClient client, int jobId, JobItem item) {
      InputStream stream = null;
      int available;
      try {
         // An item with no URI is sent as the raw pixels of a 100x100 white ARGB bitmap, which
         // printPages adds to even out a two-sided run.
         if(item.uri == null) {
            // A blank white page stands in for a missing image
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.argb(255, 255, 255, 255));
            // The buffer size is height times row bytes; at 4 bytes per ARGB_8888 pixel that is
            // 100 * 400 = 40,000 bytes when rows have no padding.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
            bitmap.copyPixelsToBuffer(buffer);
            stream = new ByteArrayInputStream(buffer.array());
            available = stream.available();
         } else {
            stream = this.context.getContentResolver().openInputStream(item.uri);
            if(stream == null) {
               TraceLog.logCaller("");
               throw new Exception("");
            }

            // available() is sent to the printer as the data size in the SendData header.
            available = stream.available();
         }
      } catch (Exception e) {
         TraceLog.logCaller(e.toString());
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception e1) {
            }
         }

         // Before reporting the failure, it waits up to 5 seconds in 100 ms steps, ending early on
         // a stop.
         for(int i = 0; i < 50 && !this.stopped; ++i) {
            NetUtil.sleep(100);
         }

         this.updateState(7, 6);
         this.stopped = true;
         return;
      }

      try {
         boolean failed = false;
         try {
            if(!this.sendData(client, jobId, available)) {
               TraceLog.logCaller("");
               throw new Exception();
            }

            byte[] buffer = new byte[4096];
            long statusCheckTime = System.currentTimeMillis();
            long statusInterval = 4000L;
            long pauseTime = System.currentTimeMillis();
            long pauseInterval = 1000L;

            chunkLoop:
            while(!this.stopped) {
               long chunkTime = System.currentTimeMillis();
               boolean pause;
               // pauseTime moves only when a pause was taken, because chunkTime is set to
               // pauseTime otherwise; with chunks at 0.5 s and 1.1 s after the start, only the
               // second pauses.
               if(pauseTime + pauseInterval < chunkTime) {
                  pause = true;
               } else {
                  chunkTime = pauseTime;
                  pause = false;
               }

               if(pause) {
                  TraceLog.logError("Wait a bit!");
                  NetUtil.sleep(200);
               }

               // The end of the stream returns from here; the finally block closes it, and stopped
               // is left as it was so the caller goes on.
               int read = stream.read(buffer);
               if(read <= 0) {
                  return;
               }

               int offset = 0;
               while(true) {
                  // Loops until the whole chunk is written, with each partial write followed by
                  // the status check below; a negative count fails the page.
                  int written = client.write(buffer, offset, read - offset);
                  if(written < 0) {
                     TraceLog.logCaller("");
                     throw new Exception();
                  }

                  offset += written;
                  long checkTime = System.currentTimeMillis();
                  boolean checkStatus;
                  // As with pauseTime, statusCheckTime moves only when a check happens, so checks
                  // fall at least 4 seconds apart.
                  if(statusCheckTime + statusInterval < checkTime) {
                     checkStatus = true;
                  } else {
                     checkTime = statusCheckTime;
                     checkStatus = false;
                  }

                  if(checkStatus) {
                     // Wait until the printer reports it can take more data
                     boolean forceStopped = false;
                     boolean ready = false;
                     while(!this.stopped) {
                        byte[] responseData = client.read();
                        if(responseData == null) {
                           TraceLog.logCaller("");
                           NetUtil.sleep(1000);
                           continue;
                        }

                        // After a -1 result, messages are still read but no longer parsed, so the
                        // wait ends only when the job stops.
                        if(!forceStopped) {
                           String text = new String(responseData, 0, responseData.length, "UTF-8");
                           int result = this.handleStatusResponse(jobId, new CLSSResponseCommon(text), text);
                           if(result == -1) {
                              forceStopped = true;
                           }

                           // A result of 1 ends the wait and writing resumes; a result of 0 keeps
                           // it reading.
                           if(result == 1) {
                              statusInterval = 4000L;
                              ready = true;
                              break;
                           }
                        }

                        NetUtil.sleep(500);
                     }

                     // Leaving the wait without a 1 means the job stopped, so the page ends
                     // without reporting an error.
                     if(!ready) {
                        break chunkLoop;
                     }
                  }

                  // With the chunk fully written, both timestamps are saved before the next chunk
                  // is read.
                  if(offset >= read) {
                     pauseTime = chunkTime;
                     statusCheckTime = checkTime;
                     continue chunkLoop;
                  }

                  statusCheckTime = checkTime;
               }
            }
         } catch (Exception e) {
            failed = true;
         }

         // Only an exception marks the page failed; a stop ends it quietly.
         if(failed) {
            this.updateState(7, 6);
         }

         this.stopped = true;
      } finally {
         try {
            // Reached only after the stream was opened, because open failures return before this
            // try.
            stream.close();
         } catch (IOException e) {
         }
      }
   }

   /**
    * Sends every page, one printer-side job per sheet, for the set number of copies. Any
    * CLSS_Exception is reported as (7, 6) unless detail 5 was already set, and the job is stopped.
    * A normal finish or a stop returns without changing the state.
    */
   public static void printPages(PrintJob job, BjnpClient client, int duplex, boolean forwardOrder, int pageCount) {
      // duplex values 1 and 65535 mean one side per sheet; any other value pairs two pages per
      // sheet.
      boolean twoSided = duplex != 1 && duplex != 65535;
      // Two-sided printing needs an even number of pages
      if(pageCount % 2 == 1 && twoSided) {
         // Makes the count even, so 5 two-sided pages become 6 and give 3 sheets.
         job.pages.add(new JobItem(null));

         ++pageCount;
      }

      try {
         // The copy count is read from settings.version; 0 or less prints nothing.
         int copies = job.config.settings.version;
         while(true) {
            int remaining = copies - 1;
            if(copies <= 0) {
               return;
            }

            if(forwardOrder) {
               int index = 0;
               while(index < pageCount) {
                  if(job.stopped) {
                     return;
                  }

                  int next;
                  // Waits in 10-second slices until the list holds at least index + 1 items,
                  // rechecking stopped each time.
                  synchronized(job.pageLock) {
                     while(true) {
                        int size = job.pages.size();
                        next = index + 1;
                        if(size >= next || job.stopped) {
                           break;
                        }

                        try {
                           job.pageLock.wait(10000L);
                        } catch (InterruptedException e) {
                           TraceLog.logCaller("");
                        }
                     }
                  }

                  if(job.stopped) {
                     return;
                  }

                  // Each item has its own ready flag, which is polled every 200 ms before the page
                  // is sent.
                  while(!((JobItem)job.pages.get(index)).ready.get()) {
                     TraceLog.logDebug("Waiting for a file to be ready");
                     NetUtil.sleep(200);
                     if(job.stopped) {
                        return;
                     }
                  }

                  // Each sheet is its own printer-side job, so the configuration is sent again
                  // every time.
                  int jobId = job.startJob(client, job.config.detectionFlags, job.config.hostEnvId);
                  if(jobId <= 0) {
                     throw new CLSS_Exception();
                  }

                  if(job.stopped) {
                     return;
                  }

                  if(job.config.jobConfigurationSupported) {
                     job.sendCommand(client, Command.SET_JOB_CONFIGURATION, jobId);
                  }

                  if(job.stopped) {
                     return;
                  }

                  job.sendCommand(client, Command.SET_CONFIGURATION, jobId);
                  if(job.stopped) {
                     return;
                  }

                  TraceLog.logError("printing page:" + index);
                  job.sendPage(client, jobId, (JobItem)job.pages.get(index));
                  if(job.stopped) {
                     return;
                  }

                  // Two-sided runs send the next page in the same job after a one-second gap, and
                  // index moves past it.
                  if(duplex != 1 && duplex != 65535) {
                     job.waitBriefly();
                     TraceLog.logError("printing page:" + next);
                     job.sendPage(client, jobId, (JobItem)job.pages.get(next));
                     index = next;
                  }

                  if(job.stopped) {
                     return;
                  }

                  // A one-second gap comes before endJob, and progress then counts sheets, not
                  // pages.
                  job.waitBriefly();
                  job.endJob(client, jobId);
                  JobListener listener = job.listener;
                  int printed = ++job.printedCount;
                  ((ProgressUpdater)listener).setProgress(printed);
                  ++index;
               }
            } else {
               // Reverse order runs from the last page down without waiting on pageLock, so it
               // reads only pages already in the list; 6 two-sided pages go as (5, 4), (3, 2), (1,
               // 0).
               int index = pageCount - 1;
               while(index >= 0) {
                  if(job.stopped) {
                     return;
                  }

                  while(!((JobItem)job.pages.get(index)).ready.get()) {
                     TraceLog.logDebug("Waiting for a file to be ready");
                     NetUtil.sleep(200);
                     if(job.stopped) {
                        return;
                     }
                  }

                  int jobId = job.startJob(client, job.config.detectionFlags, job.config.hostEnvId);
                  if(jobId <= 0) {
                     throw new CLSS_Exception();
                  }

                  if(job.stopped) {
                     return;
                  }

                  if(job.config.jobConfigurationSupported) {
                     job.sendCommand(client, Command.SET_JOB_CONFIGURATION, jobId);
                  }

                  if(job.stopped) {
                     return;
                  }

                  job.sendCommand(client, Command.SET_CONFIGURATION, jobId);
                  if(job.stopped) {
                     return;
                  }

                  TraceLog.logError("printing page:" + index);
                  job.sendPage(client, jobId, (JobItem)job.pages.get(index));
                  if(job.stopped) {
                     return;
                  }

                  if(duplex != 1 && duplex != 65535) {
                     job.waitBriefly();
                     --index;
                     TraceLog.logError("printing page:" + index);
                     job.sendPage(client, jobId, (JobItem)job.pages.get(index));
                  }

                  if(job.stopped) {
                     return;
                  }

                  job.waitBriefly();
                  job.endJob(client, jobId);
                  JobListener listener = job.listener;
                  int printed = ++job.printedCount;
                  ((ProgressUpdater)listener).setProgress(printed);
                  --index;
               }
            }

            // remaining was taken before the copies check, so each pass through the outer loop
            // prints one copy.
            copies = remaining;
         }
      } catch (CLSS_Exception e) {
      }

      TraceLog.logCaller("");
      // Detail 5 comes from a refused SET_CONFIGURATION in sendCommand, which is left in place.
      if(job.getDetail() != 5) {
         job.updateState(7, 6);
      }

      job.stopped = true;
   }

   /**
    * Integer codes that choose the command built and checked in sendCommand; VALUES lists all
    * five.
    */
   public static final class Command {
      public static final int MODE_SHIFT = 1;
      public static final int END_JOB = 2;
      public static final int SET_TIME = 3;
      public static final int SET_CONFIGURATION = 4;
      public static final int SET_JOB_CONFIGURATION = 5;
      public static final int[] VALUES = new int[]{1, 2, 3, 4, 5};

      protected Command() {
      }
   }

   /**
    * Runs the whole job off the caller's thread; its byte argument is not used.
    */
   public final class PrintingThread extends Thread {
      public PrintingThread(byte unused) {
      }

      @Override
      public final void run() {
         // Value 10 is Android's background thread priority.
         android.os.Process.setThreadPriority(10);
         TraceLog.logError("PrintingThread() - Start");
         // Holds a wake lock while printing; it is released after the client closes.
         WakeLockManager.getInstance(PrintJob.this.context.getApplicationContext()).acquire();
         BjnpClient client = null;
         try {
            try {
               client = PrintJob.this.openClient(PrintJob.this.config.address);
               // Saved so cancel can reach the open client.
               PrintJob.this.client = client;
               // When job configuration is not supported, the time is sent first in a job of its
               // own, and a failure ends the run.
               if(!PrintJob.this.config.jobConfigurationSupported && !PrintJob.sendSetTime(PrintJob.this, client)) {
                  TraceLog.logCaller("");
                  throw new Exception();
               }

               if(PrintJob.this.stopped) {
                  throw new Exception();
               }

               PrintJob.this.setStatus(2);
               PrintJob.printPages(PrintJob.this, client, PrintJob.this.config.settings.duplex, PrintJob.this.config.forwardOrder, PrintJob.this.config.pageCount);
               // A detail of 6 means a failure was already reported; otherwise a run that finished
               // without a stop or a cancel is marked 3, and a cancelled one 5.
               if(PrintJob.this.getDetail() != 6) {
                  if(!PrintJob.this.stopped && !PrintJob.this.canceled) {
                     PrintJob.this.setStatus(3);
                  } else if(PrintJob.this.canceled) {
                     PrintJob.this.setStatus(5);
                  }
               }
            } catch (Exception e) {
               // A stopped job ends quietly, while any other exception is reported as (7, 6).
               if(PrintJob.this.stopped) {
                  TraceLog.logError("Force cancel");
               } else {
                  PrintJob.this.updateState(7, 6);
                  TraceLog.logWarn("PrintingThread - run() error");
               }
            }
         } finally {
            if(client != null) {
               // After a stop, the printer is pinged before the close, with a 500 ms pause if the
               // ping succeeds.
               if(PrintJob.this.stopped) {
                  TraceLog.logError("Reset!");
                  if(client.ping()) {
                     NetUtil.sleep(500);
                  }
               }

               TraceLog.logError("Close!");
               client.close();
            }
         }

         // The wake lock is released once the client is closed, and a cancelled job is given
         // status 5 again after cleanup.
         WakeLockManager.getInstance(PrintJob.this.context.getApplicationContext()).release();
         TraceLog.logError("PrintingThread() - End");
         PrintJob job = PrintJob.this;
         if(job.canceled) {
            job.setStatus(5);
         }

         // Cleared last, so a new start can begin only after this job has fully wound down.
         PrintJob.running.set(false);
      }
   }
}
