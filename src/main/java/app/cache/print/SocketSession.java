/*
 * Runs one request and reply exchange with a printer over a chosen channel: USB when target is 1,
 * otherwise a ChmpSocket for socket type 2 or a BjnpClient for type 0. open must come before
 * requestCapability, which otherwise throws IllegalStateException. requestCapability builds a CLSS
 * command for one capability or configuration kind, writes it, reads for up to three seconds until
 * verifyResponse matches that kind, and stores the text in the matching response field. Responses
 * stay on the object after close, which is how PrintCapabilities reads them.
 */
package app.cache.print;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.common.util.NetUtil;

import app.net.bjnp.BjnpClient;
import app.net.bjnp.Transport;
import app.net.bjnp.UsbPrinter;
import app.power.TraceLog;

import java.io.UnsupportedEncodingException;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSMakeCommand;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSResponseCommon;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSResponseInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.network.ChmpSocket;

public final class SocketSession {
    public final int target;
    public final int socketType;
    public boolean opened = false;
    @Nullable public Transport channel;
    @Nullable public CLSSMakeCommand command;
    @Nullable public String capPrintResponse;
    @Nullable public String capDeviceResponse;
    @Nullable public String confPrintResponse;
    @Nullable public String confDeviceResponse;
    @Nullable public String eisResponse;

    /**
     * Valid pairs are target 0 with socket type 0 or 2, and target 1 with any socket type; for
     * example (0, 1) or (2, 0) throws IllegalArgumentException.
     */
    public SocketSession(int targetPrinter, int socketType) {
        if (targetPrinter == 0) {
            if ((socketType != 2) && (socketType != 0)) {
                throw new IllegalArgumentException();
            }
        } else if (targetPrinter != 1) {
            throw new IllegalArgumentException();
        }
        this.target = targetPrinter;
        this.socketType = socketType;
    }

    /**
     * Returns 0 at once when already open, without building a new channel.
     */
    public final int open(@Nullable Context c, @NonNull String label) {
        if (this.opened) {
            return 0;
        }
        if (this.target == 1) {
            this.channel = new UsbPrinter(c);
        } else {
            if (this.socketType == 2) {
                this.channel = new ChmpSocket(0);
            } else {
                this.channel = new BjnpClient();
            }
        }
        // Retries channel.open every 200 ms for up to 6000 ms; on expiry it returns -1 with opened
        // still false and the new channel assigned but not open.
        long start = System.currentTimeMillis();
        long duration = 6000;
        while (true) {
            long now = System.currentTimeMillis();
            boolean expired = false;
            if (start + duration < now) {
                start = now;
                expired = true;
            }
            if (expired) {
                TraceLog.logCaller("time is over...... could not open socket.");
                return -1;
            }
            if (this.channel.open(label) == 0) {
                break;
            }
            TraceLog.logInfo("opening socket......");
            NetUtil.sleep(200); // delay
        }
        this.opened = true;
        return 0;
    }

    /**
     * Clears opened only when a channel exists and keeps the channel reference, so the next open
     * replaces the channel and the stored responses survive.
     */
    public final void close() {
        if (this.channel != null) {
            this.channel.close();
            this.opened = false;
        }
    }

    /**
     * Works only between open and close. An unknown type throws IllegalArgumentException out of
     * the try, since only CLSS_Exception is caught there, and a failure to build the command
     * returns -2.
     */
    public final int requestCapability(int type) {
        if (!this.opened || (this.channel == null)) {
            throw new IllegalStateException("should open socket!");
        }
        StringBuffer sbCommand = new StringBuffer();
        StringBuffer sbResponse = new StringBuffer();
        int resultCode = 0;
        String command;

        try {
            this.command = new CLSSMakeCommand();
            // The arguments 0, 1 and 10 match the service types that verifyResponse maps to print,
            // device and EIS replies.
            if (type == PrintCapabilities.PRINT_CAPABILITY) {
                command = this.command.getGetCapability(0);
            } else {
                if (type == PrintCapabilities.DEVICE_CAPABILITY) {
                    command = this.command.getGetCapability(1);
                } else {
                    if (type == PrintCapabilities.EIS_CAPABILITY) {
                        // eis
                        command = this.command.getGetCapability(10);
                        TraceLog.logWarn("eis getCommand : " + command);
                    } else {
                        if (type == PrintCapabilities.PRINT_CONFIGURATION) {
                            command = this.command.getGetConfigration(0);
                        } else {
                            if (type == PrintCapabilities.DEVICE_CONFIGURATION) {
                                command = this.command.getGetConfigration(1);
                            } else {
                                throw new IllegalArgumentException("invalid target bit was specified.");
                            }
                        }
                    }
                }
            }
            // A null command becomes an empty string, which skips the write but still waits for a
            // reply.
            sbCommand.append((command == null) ? "" : command);
        } catch (CLSS_Exception e) {
            TraceLog.logCaller("failed to create command: " + e.toString());
            resultCode = -2;
        }
        if (resultCode != 0) {
            return resultCode;
        }

        Transport sender = this.channel;
        command = sbCommand.toString();
        if (command.equals("")) {
            TraceLog.logInfo("no need to send command");
        } else {
            byte[] req = NetUtil.toBytes(command);
            // A short write counts as failure, for example 40 of 48 bytes written, and returns -2.
            if (sender.write(req, 0, req.length) < req.length) {
                TraceLog.logCaller("failed to write the entire command......");
                resultCode = -2;
            }
        }
        if (resultCode != 0) {
            return -2;
        }

        // waiting for response(s) ..........................................................................

        Transport receiver = this.channel;
        String response;

        // Starts at -3, so a timeout with no decoded reply returns -3; after mismatched replies
        // the timeout returns the last verifyResponse code, -2 or -4.
        int capResponse = -3;
        long start = System.currentTimeMillis();
        long duration = 3000;
        boolean completed;
        while (true) {
            completed = (start + duration < System.currentTimeMillis()) ? true : false;
            if (completed) {
                TraceLog.logCaller("time is over...");
                resultCode = capResponse;
                break;
            }
            // A null read loops straight back with no delay until the 3000 ms window ends.
            byte[] res = receiver.read();
            if (res == null) {
                TraceLog.logDebug("read response was null......");
                continue;
            }
            try {
                response = new String(res, 0, res.length, "UTF-8");
                // Only the first reply whose kind matches is kept; replies for other kinds, and
                // ones that fail to parse, are discarded and reading continues.
                capResponse = verifyResponse(response, type);
                if (capResponse != 0) {
                    continue;
                }
                // capResponse == 0 (completed)
                sbResponse.append(response);
            } catch (UnsupportedEncodingException e) {
                TraceLog.logCaller("failed to parse..." + e.toString());
                continue;
            }
            break;
        }
        if (resultCode != 0) {
            return resultCode;
        }

        // Types outside the five were already rejected, so resultCode is 0 here and the reply
        // lands in the field for its kind.
        switch (type) {
            case PrintCapabilities.PRINT_CAPABILITY:
                this.capPrintResponse = sbResponse.toString();
                break;

            case PrintCapabilities.DEVICE_CAPABILITY:
                this.capDeviceResponse = sbResponse.toString();
                break;

            case PrintCapabilities.PRINT_CONFIGURATION:
                this.confPrintResponse = sbResponse.toString();
                break;

            case PrintCapabilities.DEVICE_CONFIGURATION:
                this.confDeviceResponse = sbResponse.toString();
                break;

            case PrintCapabilities.EIS_CAPABILITY:
                this.eisResponse = sbResponse.toString();
                break;

            default:
                throw new IllegalArgumentException("unsupported type of capability!");
        }
        return resultCode;
    }

    /**
     * Operations 1 and 2 mark capability replies and 3 and 4 configuration replies; service 0 is
     * print, 1 device and 10 EIS, the last only for capabilities. Returns 0 on a match, -4 for
     * another known kind, and -2 for an unknown pair or a parse error. Example: operation 3 with
     * service 1 is DEVICE_CONFIGURATION, so an expected 16 gives 0 and an expected 1 gives -4.
     */
    public static int verifyResponse(@NonNull String response, int expectedType) {
        try {
            CLSSResponseInfo result = new CLSSResponseCommon(response);
            int operation = result.operationID;
            int service = result.serviceType;
            int receivedType = 0;

            if (((operation == 1) || (operation == 2)) && (service == 0)) {
                // PRINT CAPABILITY
                receivedType = PrintCapabilities.PRINT_CAPABILITY;
            } else {
                if (((operation == 1) || (operation == 2)) && (service == 1)) {
                    // DEVICE CAPABILITY
                    receivedType = PrintCapabilities.DEVICE_CAPABILITY;
                } else {
                    if (((operation == 1) || (operation == 2)) && (service == 10)) {
                        // EIS CAPABILITY
                        receivedType = PrintCapabilities.EIS_CAPABILITY;
                    } else {
                        if (((operation == 3) || (operation == 4)) && (service == 0)) {
                            // PRINT CONFIGURATION
                            receivedType = PrintCapabilities.PRINT_CONFIGURATION;
                        } else {
                            if (((operation == 3) || (operation == 4)) && (service == 1)) {
                                // DEVICE CONFIGURATION
                                receivedType = PrintCapabilities.DEVICE_CONFIGURATION;
                            } else {
                                TraceLog.logInfo("[other response] operation: " + operation + ", service: " + service);
                                receivedType = 0;
                            }
                        }
                    }
                }
            }
            if (receivedType == 0) {
                return -2;
            }
            if (expectedType == receivedType) {
                return 0;
            }
            TraceLog.logCaller("mismatch request and response...");
            return -4;

        } catch (CLSS_Exception e) {
            TraceLog.logCaller(e.toString());
        }
        return -2;
    }
}
