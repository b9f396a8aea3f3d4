/*
 * Polls a printer once on a worker thread and hands the result to a PrinterStatusListener. run()
 * reads the connection details of the device the handler refers to and opens a BjnpClient,
 * ChmpSocket or UsbPrinter transport with a two-second retry window. It then sends a CLSS
 * get-status request and parses the XML reply. The printer's status and detail codes become an
 * intermediate state/error pair with ink and battery records. That pair is then translated into a
 * CanonPrintDevice.DeviceStatus inside a PrinterStatus. Open errors other than a timeout, and
 * write, read or parse failures, leave the intermediate status null, which is reported as Unknown.
 */
package app.print.control;

import android.content.Context;
import android.os.Looper;

import java.util.Locale;

import app.cache.print.PrintCapabilities;
import app.charset.Charsets;
import app.net.bjnp.BjnpClient;
import app.net.bjnp.Transport;
import app.net.bjnp.UsbPrinter;
import app.power.TraceLog;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSMakeCommand;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSStatusResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSBatteryInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSGetStatusParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSInkInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.network.ChmpSocket;

public class StatusPollThread extends Thread {
  public final CanonPrintDevice.PrintJobHandler deviceRef;
  public final PrinterStatusListener listener;

  public StatusPollThread(CanonPrintDevice.PrintJobHandler ref, PrinterStatusListener listener) {
    this.deviceRef = ref;
    this.listener = listener;
  }

  @Override
  public void run() {
    app.cache.print.PrinterStatus status;
    // The handler's device reference must be set; the poll target comes from that device's info.
    PrintCapabilities session = ((CanonPrintDevice) deviceRef.deviceRef.get()).info;
    // Calling run() directly on the main thread throws. Starting the thread runs it on its own
    // thread instead.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("This method must not be called on the main thread");
    }
    Context context = session.context;
    // Transport 0 is network and 1 is USB. For network, socketType 0 selects BjnpClient and 2
    // selects ChmpSocket. For USB the socket type must still be 0 or 2 but is not used.
    int type = session.transport;
    String ipAddress = session.label;
    int protocol = session.socketType;
    if (ipAddress == null) {
      throw new IllegalArgumentException("ipAddress cannot be null");
    }
    if (type != 0 && type != 1) {
      throw new IllegalArgumentException("invalid interface type");
    }
    if (protocol != 0 && protocol != 2) {
      throw new IllegalArgumentException("invalid protocol");
    }

    Transport transport;
    if (type == 0) {
      if (protocol == 0) {
        transport = new BjnpClient();
      } else if (protocol == 2) {
        transport = new ChmpSocket(0);
      } else {
        throw new IllegalStateException();
      }
    } else if (type == 1) {
      transport = new UsbPrinter(context);
    } else {
      throw new IllegalStateException();
    }

    // retry opening the connection for up to two seconds
    long deadline = System.currentTimeMillis() + 2000;
    int opened;
    do {
      opened = transport.open(ipAddress);
    } while (opened == -1 && !(deadline < System.currentTimeMillis()));

    // A connection still failing at the deadline yields the pair (4, 1). Status 5 and detail 6
    // also give this pair, and the listener below reports it as Busy.
    if (opened == -1)
      status = new app.cache.print.PrinterStatus(4, 1, null, null, null);
    else if (opened != 0)
      status = null;
    else {
      CLSSStatusResponsePrint response = null;
      // The do-while(false) lets each break jump past the rest of the exchange with response still
      // null.
      do {
        // USB transports send no request and only read the reply.
        if (type != 1) {
          CLSSMakeCommand cmd = new CLSSMakeCommand();
          String command;
          try {
            CLSSGetStatusParam param = new CLSSGetStatusParam();
            param.setServiceType(0);
            // The job id is zero-padded to eight digits, so 2 becomes "00000002".
            param.setJobID(String.format(Locale.ENGLISH, "%1$08d", 2));
            command = cmd.getGetStatus(param);
          } catch (CLSS_Exception e) {
            break;
          }

          byte[] buffer = command.getBytes(Charsets.UTF8);
          int bytesWritten = transport.write(buffer, 0, buffer.length);
          // A short write aborts the poll.
          if (bytesWritten != buffer.length)
            break;
        }

        byte[] xml = transport.read();
        // A null read is only logged, so response stays null.
        if (xml == null) {
          TraceLog.logCaller("");
        } else {
          String string = new String(xml, 0, xml.length, Charsets.UTF8);
          TraceLog.logInfo("getStatusResponseXml = " + string);

          try {
            response = new CLSSStatusResponsePrint(string, 1);
          } catch (CLSS_Exception e) {
            break;
          }
        }
      } while (false);

      if (response == null) {
        status = null;
      } else {
        int s = response.status;
        int d = response.statusDetail;
        String info = response.support_codeID;
        TraceLog.logWarn("status = " + s + ", detail = " + d);
        CLSSInkInfo[] inkInfos = response.CLSSInkInfoFactry();
        if (inkInfos == null) {
          TraceLog.logWarn("inkInfos = null");
        } else {
          TraceLog.logWarn("size = " + inkInfos.length);

          // Logging stops at the first entry with an empty model.
          for (int index = 0; index < inkInfos.length && !"".equals(inkInfos[index].model); ++index) {
            TraceLog.logWarn("model = " + inkInfos[index].model + ",color = " + inkInfos[index].color + "\ninkstatus = " + inkInfos[index].inkstatus + ",level = " + inkInfos[index].level + ",order = " + inkInfos[index].order);
          }
        }

        CLSSBatteryInfo batteryInfo = response.CLSSBatteryInfoFactory();
        if (batteryInfo == null) {
          TraceLog.logWarn("batteryInfo = null");
        } else {
          TraceLog.logWarn("level = " + batteryInfo.level);
          if (batteryInfo.status == null) {
            TraceLog.logWarn("batteryInfo.status = null");
          } else {
            for(int i = 0; i < batteryInfo.status.length; ++i)
              TraceLog.logWarn("status = " + batteryInfo.status[i]);
          }
        }

        // translate the printer's status and detail codes into state/error pairs
        if (s != 65535) {
          // Status 1 and 2 map to states 1 and 2, which the listener reports as Idle and Printing.
          // Status 5 maps to (4, 1) and status 6 to state 3, reported as Canceled. Unlisted codes
          // map to state 6, reported as Unknown. The three-argument forms get no support code
          // string.
          switch(s) {
            case 1:
              status = new app.cache.print.PrinterStatus(1, inkInfos, batteryInfo);
              break;
            case 2:
              status = new app.cache.print.PrinterStatus(2, inkInfos, batteryInfo);
              break;
            case 3:
            case 4:
              // For status 3 or 4 the detail code decides the pair. Detail 2 gives (5, 3),
              // reported as PaperJammed. Detail 3 gives (4, 4) for CoverOpened and detail 4 gives
              // (4, 2) for PaperEmpty. Detail 65535 falls back to the printing state. Unlisted
              // details give (4, 7), a GeneralError.
              switch(d) {
                case 1:
                  status = new app.cache.print.PrinterStatus(4, 7, info, inkInfos, batteryInfo);
                  break;
                case 2:
                  status = new app.cache.print.PrinterStatus(5, 3, info, inkInfos, batteryInfo);
                  break;
                case 3:
                  status = new app.cache.print.PrinterStatus(4, 4, info, inkInfos, batteryInfo);
                  break;
                case 4:
                  status = new app.cache.print.PrinterStatus(4, 2, info, inkInfos, batteryInfo);
                  break;
                case 6:
                  status = new app.cache.print.PrinterStatus(4, 1, info, inkInfos, batteryInfo);
                  break;
                case 7:
                  status = new app.cache.print.PrinterStatus(5, 5, info, inkInfos, batteryInfo);
                  break;
                case 65535:
                  status = new app.cache.print.PrinterStatus(2, inkInfos, batteryInfo);
                  break;
                default:
                  status = new app.cache.print.PrinterStatus(4, 7, info, inkInfos, batteryInfo);
                  break;
              }
              break;
            case 5:
              status = new app.cache.print.PrinterStatus(4, 1, info, inkInfos, batteryInfo);
              break;
            case 6:
              status = new app.cache.print.PrinterStatus(3, inkInfos, batteryInfo);
              break;
            default:
              status = new app.cache.print.PrinterStatus(6, inkInfos, batteryInfo);
          }
        } else {
          status = new app.cache.print.PrinterStatus(65535, inkInfos, batteryInfo);
        }
      }

      // The transport is closed only after a successful open.
      transport.close();
    }

    // Without a listener the poll result is discarded.
    if (listener != null) {
      if(status == null) {
        listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Unknown, ""));
        return;
      }
      int statusMain = status.state;
      int statusSub = status.flags;
      String supportCode = status.model != null ? status.model : "";
      CLSSInkInfo[] inkInfos = status.inks;
      // A first ink entry with order -1 means no ink data, and inks stays null.
      if (inkInfos != null && inkInfos[0].order == -1) {
        inkInfos = null;
      }

      InkInfo[] inks = null;
      if (inkInfos != null) {
        int count = 0;
        int length = inkInfos.length;

        // Counts the leading entries until the first order of -1. Orders 0, 1, 2, -1 give three
        // InkInfo objects.
        for(int i = 0; i < length && inkInfos[i].order != -1; ++i) {
          ++count;
        }

        inks = new InkInfo[count];

        for(int i = 0; i < count; ++i) {
          inks[i] = new InkInfo(inkInfos[i].model, inkInfos[i].color, inkInfos[i].inkstatus, inkInfos[i].level, inkInfos[i].order);
        }
      }

      StringBuilder summary = new StringBuilder("status = ").append(statusMain).append(", error = ").append(statusSub).append(", support code = ").append(supportCode);
      BatteryState battery = null;
      CLSSBatteryInfo batteryInfo = status.battery;
      if (batteryInfo != null) {
        // Battery data is passed on only when the poll returned a battery record.
        battery = new BatteryState(batteryInfo.status, batteryInfo.level);
      }

      // State 4 or 5 is refined by the error value. Errors 1 to 4 give Busy, PaperEmpty,
      // PaperJammed and CoverOpened, errors 5 to 8 give GeneralError, and any other value gives
      // Unknown.
      switch(statusMain) {
        case 1:
          this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Idle, supportCode, inks, battery));
          break;
        case 2:
          this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Printing, supportCode, inks, battery));
          break;
        case 4:
        case 5:
          switch(statusSub) {
            case 1:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Busy, supportCode, inks, battery));
              break;
            case 2:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.PaperEmpty, supportCode, inks, battery));
              break;
            case 3:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.PaperJammed, supportCode, inks, battery));
              break;
            case 4:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.CoverOpened, supportCode, inks, battery));
              break;
            case 5:
            case 6:
            case 7:
            case 8:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.GeneralError, supportCode, inks, battery));
              break;
            default:
              this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Unknown, supportCode, inks, battery));
              break;
          }
          break;
        case 3:
          this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Canceled, supportCode, inks, battery));
          break;
        default:
          this.listener.onStatus(new PrinterStatus(CanonPrintDevice.DeviceStatus.Unknown, supportCode, inks, battery));
      }

    }
  }
}
