/*
 * Talks to a network printer on port 8611. open registers a session over UDP and then connects TCP
 * to the same host; read, write, ping and sendCounter exchange framed packets on that socket;
 * close ends the session over UDP. Each packet has a 16-byte header: bytes 4–5 are set per version
 * and request, the sequence is at 8–9, the session id at 10–11 and a big-endian payload length at
 * 12–15. Requests are built in the shared sendBuffer from the static templates, and readResponse
 * reassembles replies from the stream. The buffers, sequence and session fields are shared with no
 * locking, so calls on one instance must not overlap.
 */
package app.net.bjnp;

import app.power.TraceLog;

import app.base.common.util.NetUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class BjnpClient implements Transport {
    // UTF-16BE client name fields sent with the open request.
    public static final byte[] clientIdPrefix = new byte[]{0, 97, 0, 110, 0, 100, 0, 114, 0, 111, 0, 105, 0, 100, 0, 32};
    /**
     * The 16-byte request templates are copied to the start of sendBuffer. Each call then rewrites
     * bytes 4–5 for the protocol version and fills in the sequence and session id at bytes 8–11.
     */
    public static final byte[] closeRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 17, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    public static final byte[] documentNamePacket = new byte[]{0, 97, 0, 110, 0, 100, 0, 114, 0, 111, 0, 105, 0, 100, 0, 32, 0, 100, 0, 111, 0, 99,
            0, 117, 0, 109, 0, 101, 0, 110, 0, 116};
    public static final byte[] jobRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 49, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    /**
     * The response headers are 8-byte prefixes matched with NetUtil.findHeader. They cover only
     * bytes 0–7, so the sequence, session and length fields of a reply are never compared.
     */
    public static final byte[] jobResponseHeader = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -127, (byte) 49, (byte) 0, (byte) 0};
    /**
     * These four bytes open every template; readResponse searches for them alone to find the start
     * of a packet.
     */
    public static final byte[] magicHeader = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80};
    /**
     * This template is 24 bytes, so the name fields that open copies after it land at offsets 24,
     * 88 and 152. Bytes 16–23 stay zero unless a retry fills in the poll values.
     */
    public static final byte[] openRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 16, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) -120, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    public static final byte[] readRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 32, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    public static final byte[] readResponseHeader = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -127, (byte) 32, (byte) 0, (byte) 0};
    public static final byte[] readResponseHeaderAlt = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -126, (byte) 32, (byte) 0, (byte) 0};
    public static final byte[] scannerNamePacket = new byte[]{0, 97, 0, 110, 0, 100, 0, 114, 0, 111, 0, 105, 0, 100, 0, 32, 0, 115, 0, 99, 0, 97,
            0, 110, 0, 110, 0, 101, 0, 114, 0, 0};
    /**
     * This template is 20 bytes. Its length field at 12–15 reads 4, which matches the four-byte
     * counter that sendCounter writes over bytes 16–19.
     */
    public static final byte[] statusRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 2, (byte) 20, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 4, (byte) 0, (byte) 0, (byte) 0, (byte) 30};
    public static final byte[] statusRequestAlt = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 20, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 4, (byte) 0, (byte) 0, (byte) 0, (byte) 30};
    public static final byte[] statusResponseHeader = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -126, (byte) 20, (byte) 0, (byte) 0};
    public static final byte[] userNamePacket = new byte[]{0, 97, 0, 110, 0, 100, 0, 114, 0, 111, 0, 105, 0, 100, 0, 32, 0, 117, 0, 115, 0,
            101, 0, 114};
    public static final byte[] writeRequest = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) 1, (byte) 33, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    public static final byte[] writeResponseHeader = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -127, (byte) 33, (byte) 0, (byte) 0};
    public static final byte[] writeResponseHeaderAlt = new byte[]{(byte) 66, (byte) 74, (byte) 78, (byte) 80, (byte) -126, (byte) 33, (byte) 0, (byte) 0};
    /**
     * readResponse checks this before each read and returns null once it is true.
     */
    public boolean closed;
    public String host;
    public DataInputStream input;
    public DataOutputStream output;
    public int port;
    /**
     * pollCount counts consecutive open attempts the printer refused, and pollValue keeps the
     * 32-bit value from bytes 16–19 of the last refusal. The next open sends both at bytes 16–23,
     * and a successful open resets both to 0.
     */
    public long pollCount;
    public long pollValue;
    /**
     * Chooses the value written to byte 4, which response header variant is expected, the TCP read
     * timeout and the counter open sends.
     */
    public final int protocolVersion;
    /**
     * open and close receive their UDP replies here, and readResponse rejects any packet whose
     * total length exceeds its 24768 bytes.
     */
    public byte[] receiveBuffer;
    /**
     * Every request is assembled here from offset 0. The largest is a write of 16 header bytes
     * plus 4096 data bytes.
     */
    public byte[] sendBuffer;
    /**
     * Holds the last sequence number used; nextSequence keeps it within 1..65535 so it fits in two
     * header bytes.
     */
    public int sequence;
    /**
     * Set only by a successful open, from reply bytes 10–11. Zero means no session, and the socket
     * methods return their failure value while it is zero.
     */
    public int sessionId;
    public Socket socket;

    /**
     * The later assignments override the earlier ones, so port starts at 8611. sequence starts at
     * 1, so the first request carries sequence 2.
     */
    public BjnpClient() {
        this.protocolVersion = 1;
        this.sequence = 1;
        this.socket = null;
        this.input = null;
        this.output = null;
        this.sessionId = 0;
        this.host = null;
        this.port = 0;
        this.closed = false;
        this.receiveBuffer =  new byte[24768];
        this.sendBuffer =  new byte[24768];
        this.pollCount = 0;
        this.pollValue = 0;
        this.socket = null;
        this.input = null;
        this.output = null;
        this.sessionId = 0;
        this.host = null;
        this.port = 8611;
    }

    // Reads until one complete BJNP packet (16-byte header plus payload) has arrived.
    public final byte[] readResponse(DataInputStream input) {
        // Returns null on a timeout, an I/O error, end of stream, a missing header or a length out
        // of range, so callers treat null as a failed exchange.
        int read_itmp = 0;
        // The stream is read in chunks of at most 2048 bytes and accumulated with NetUtil.append.
        byte[] tmp_buffer = new byte[2048];
        System.currentTimeMillis();
        byte[] read_stream = null;
        int read_total = 0;
        while (!this.closed) {
            try {
                read_itmp = input.read(tmp_buffer);
            } catch (SocketTimeoutException e) {
                TraceLog.logDebug("socket timeout : " + e);
                return null;
            } catch (IOException e2) {
                TraceLog.logCaller("read error. : " + e2);
                return null;
            }
            read_total += read_itmp;
            TraceLog.logError("itmp=" + read_itmp + " total=" + read_total);
            // read returns -1 at end of stream. read_total has already absorbed that -1, but it is
            // only logged.
            if (read_itmp < 0) {
                return null;
            }
            read_stream = NetUtil.append(read_stream, tmp_buffer, read_itmp);
            if (read_stream == null) {
                return null;
            } else if (read_stream.length < 16) {
                // Fewer than 16 bytes cannot hold the length field yet, so the loop waits 500 ms
                // and reads again.
                TraceLog.logError("short read data, continue... total : " + read_total);
                NetUtil.sleep(500);
            } else {
                byte[] b_data = NetUtil.findHeader(magicHeader, read_stream, magicHeader.length);
                if (b_data == null) {
                    TraceLog.logCaller("invalid BJNP header, total : " + read_total);
                    return null;
                }
                // Adds the big-endian payload length at bytes 12–15 to the 16 header bytes.
                // Example: 00 00 01 00 gives 256 + 16 = 272. A first byte of 128 or more overflows
                // int to a negative value.
                int data_len = (((((16777216 * (b_data[12] & 255 ))) + (65536 * (b_data[13] &  255 ))) + (256 * (b_data[14] & 255 ))) + (b_data[15] & 255 )) + 16;
                // A negative value from overflow fails the < 16 test. Anything larger than
                // receiveBuffer (24768) is also refused before more bytes are read.
                if (data_len < 16 || data_len > this.receiveBuffer.length) {
                    TraceLog.logCaller("invalid BJNP payload length : " + data_len);
                    return null;
                }
                // Keeps appending chunks until the whole declared packet has arrived. It stops
                // early with null if the client is closed, the read times out or the stream ends.
                while (b_data.length < data_len) {
                    if (this.closed) {
                        return null;
                    }
                    try {
                        read_itmp = input.read(tmp_buffer);
                    } catch (SocketTimeoutException e) {
                        TraceLog.logDebug("socket timeout : " + e);
                        return null;
                    } catch (IOException e2) {
                        TraceLog.logCaller("read error. : " + e2);
                        return null;
                    }
                    if (read_itmp < 0) {
                        return null;
                    }
                    b_data = NetUtil.append(b_data, tmp_buffer, read_itmp);
                    if (b_data == null) {
                        return null;
                    }
                }
                // The array can be longer than data_len when the last chunk carried extra bytes;
                // callers take the payload length from the header, not from the array length.
                return b_data;
            }
        }
        return null;
    }

    /**
     * The counter is advanced before use and wraps to 1, never 0. Example: 65535 becomes 65536,
     * which fails the range check, so 1 is returned.
     */
    public final int nextSequence() {
        this.sequence++;
        if (this.sequence <= 0 || 65535 < this.sequence) {
            this.sequence = 1;
        }
        return this.sequence;
    }

    @Override
    public final void close() {
        // Closing the Socket also closes its input and output streams. Exceptions are ignored so
        // that the UDP close step and the field reset below still run.
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
        }
        // A close message is sent only while a session exists. close called with no session just
        // resets the fields.
        if (!(this.sessionId == 0 || this.host == null || this.port == 0)) {
            boolean ok = false;
            int seq = nextSequence();
            System.arraycopy(closeRequest, 0, this.sendBuffer, 0, closeRequest.length);
            // The sequence and session id are written big-endian into bytes 8–11. Only their low
            // 16 bits are sent.
            this.sendBuffer[8] = (byte) ((65280 & seq) >>> 8);
            this.sendBuffer[9] = (byte) (seq & 255 );
            this.sendBuffer[10] = (byte) ((65280 & this.sessionId) >>> 8);
            this.sendBuffer[11] = (byte) (this.sessionId & 255 );
            DatagramSocket dsocket = null;
            if (this.protocolVersion == 2) {
                this.sendBuffer[4] = (byte) 2;
                this.sendBuffer[5] = (byte) 17;
            } else {
                this.sendBuffer[4] = (byte) 1;
                this.sendBuffer[5] = (byte) 17;
            }
            boolean sent = false;
            try {
                dsocket = new DatagramSocket();
                dsocket.setSoTimeout(1000);
                // Only the 16-byte close header is sent, whatever else remains in sendBuffer.
                dsocket.send(new DatagramPacket(this.sendBuffer, closeRequest.length, InetAddress.getByName(this.host), this.port));
                sent = true;
            } catch (IOException e2) {
                if (dsocket != null) {
                    dsocket.close();
                }
            }
            if (sent) {
                // Waits for the reply with up to 10 receives, each limited by the 1 s socket
                // timeout with a 200 ms pause after each failure, so the wait is at most about 12
                // s.
                NetUtil.sleep(200);
                DatagramPacket dp = new DatagramPacket(this.receiveBuffer, this.receiveBuffer.length);
                int i = 0;
                while (i < 10) {
                    try {
                        dsocket.receive(dp);
                        ok = true;
                        break;
                    } catch (IOException e3) {
                        TraceLog.logCaller(e3.toString());
                        NetUtil.sleep(200);
                        i++;
                    }
                }
                dsocket.close();
                if (!ok) {
                    TraceLog.logCaller("");
                } else {
                    // Bytes 6–7 of the reply hold a result code and bytes 8–9 echo the sequence. A
                    // nonzero result is only logged, so close never fails.
                    int res = ((this.receiveBuffer[6] & 255 ) * 256) + (this.receiveBuffer[7] & 255 );
                    int res_seq = ((this.receiveBuffer[8] & 255 ) * 256) + (this.receiveBuffer[9] & 255 );
                    if (res_seq == seq && res != 0) {
                        if (34050 == res) {
                            TraceLog.logCaller("");
                        } else if (res == 34049) {
                            TraceLog.logCaller("");
                        } else {
                            TraceLog.logCaller(String.valueOf(res));
                        }
                    }
                }
            }
            if (!ok) {
                TraceLog.logCaller("");
            }
        }
        // The fields are cleared on every path, so open can be called again afterwards.
        this.socket = null;
        this.input = null;
        this.output = null;
        this.sessionId = 0;
        this.host = null;
        this.port = 0;
    }

    @Override
    public final int open(String serverAddress) {
        // Returns -2 when the address is null or a socket or stream is still set, so close must
        // run before reopening. The other results are 0 for connected, -1 when no session was
        // granted and -3 when TCP setup failed.
        if (!(serverAddress == null || this.socket != null || this.input != null || this.output != null)) {
            boolean ok = false;
            int newSessionId = 0;
            this.host = serverAddress;
            this.port = 8611;
            // The same sequence is expected back in reply bytes 8–9 below.
            int seq = nextSequence();
            System.arraycopy(openRequest, 0, this.sendBuffer, 0, openRequest.length);
            this.sendBuffer[8] = (byte) ((65280 & seq) >>> 8);
            this.sendBuffer[9] = (byte) (seq & 255 );
            if (this.protocolVersion == 2) {
                this.sendBuffer[4] = (byte) 2;
                this.sendBuffer[5] = (byte) 16;
                // The name fields are placed at fixed 64-byte strides after the 24-byte header, at
                // offsets 24, 88 and 152.
                System.arraycopy(clientIdPrefix, 0, this.sendBuffer, openRequest.length, clientIdPrefix.length);
                System.arraycopy(userNamePacket, 0, this.sendBuffer, openRequest.length + 64, userNamePacket.length);
                System.arraycopy(scannerNamePacket, 0, this.sendBuffer, (openRequest.length + 64) + 64, scannerNamePacket.length);
            } else {
                this.sendBuffer[4] = (byte) 1;
                this.sendBuffer[5] = (byte) 16;
                System.arraycopy(clientIdPrefix, 0, this.sendBuffer, openRequest.length, clientIdPrefix.length);
                System.arraycopy(userNamePacket, 0, this.sendBuffer, openRequest.length + 64, userNamePacket.length);
                System.arraycopy(documentNamePacket, 0, this.sendBuffer, (openRequest.length + 64) + 64, documentNamePacket.length);
            }
            // On a retry, echoes the refusal count and the value the printer returned last time,
            // big-endian in bytes 16–23.
            if (this.pollCount > 0) {
                this.sendBuffer[16] = (byte) ((this.pollCount & ~0xffffffL) >>> 24);
                this.sendBuffer[17] = (byte) ((16711680 & this.pollCount & 0xFF0000) >>> 16);
                this.sendBuffer[18] = (byte) ((65280 & this.pollCount & 0xFF00) >>> 8);
                this.sendBuffer[19] = (byte) (this.pollCount & 255  & 0xFF);
                this.sendBuffer[20] = (byte) ((this.pollValue & ~0xffffffL) >>> 24);
                this.sendBuffer[21] = (byte) ((16711680 & this.pollValue & 0xFF0000) >>> 16);
                this.sendBuffer[22] = (byte) ((65280 & this.pollValue & 0xFF00) >>> 8);
                this.sendBuffer[23] = (byte) (this.pollValue & 255  & 0xFF);
            }
            DatagramSocket ds = null;
            boolean sent = false;
            try {
                ds = new DatagramSocket();
                ds.setSoTimeout(1000);
                // The datagram is always 408 bytes taken from sendBuffer, sent to port 8611.
                ds.send(new DatagramPacket(this.sendBuffer, 408, InetAddress.getByName(serverAddress), 8611));
                sent = true;
            } catch (IOException e1) {
                TraceLog.logCaller(e1.toString());
                if (ds != null) {
                    ds.close();
                }
            }
            if (sent) {
                NetUtil.sleep(200);
                DatagramPacket dp = new DatagramPacket(this.receiveBuffer, this.receiveBuffer.length);
                int i = 0;
                // Allows up to 10 receive attempts of 1 s each, with 200 ms between them; the
                // first datagram received ends the loop.
                while (i < 10) {
                    try {
                        ds.receive(dp);
                        ok = true;
                        break;
                    } catch (IOException e2) {
                        TraceLog.logCaller(e2.toString());
                        NetUtil.sleep(200);
                        i++;
                    }
                }
                ds.close();
                if (ok) {
                    int result = ((this.receiveBuffer[6] & 255 ) * 256) + (this.receiveBuffer[7] & 255 );
                    // A reply with a different sequence number is ignored, which leaves the
                    // session id at 0, so open returns -1.
                    if (((this.receiveBuffer[8] & 255 ) * 256) + (this.receiveBuffer[9] & 255 ) != seq) {
                        TraceLog.logCaller("");
                    } else if (result == 0) {
                        // Result 0 grants the session. The id comes from bytes 10–11, and the
                        // retry state is cleared.
                        newSessionId = ((this.receiveBuffer[10] & 255 ) * 256) + (this.receiveBuffer[11] & 255 );
                        this.pollCount = 0;
                        this.pollValue = 0;
                    } else {
                        // A refusal increments pollCount and stores reply bytes 16–19 as
                        // pollValue. Both are sent with the next open.
                        this.pollCount++;
                        this.pollValue = ((((16777216L * (((long) this.receiveBuffer[16]) & 255 )) + (65536 * (((long) this.receiveBuffer[17]) & 255 ))) + (256 * (((long) this.receiveBuffer[18]) & 255 ))) + (((long) this.receiveBuffer[19]) & 255 ));
                        if (34050 == result) {
                            TraceLog.logCaller("");
                        } else if (result == 34049) {
                            TraceLog.logCaller("");
                        } else {
                            TraceLog.logCaller(String.valueOf(result));
                        }
                    }
                } else {
                    TraceLog.logCaller("");
                }
            }
            // host and port are cleared when no session was granted, so close will not send a UDP
            // close for this attempt.
            this.sessionId = newSessionId;
            if (this.sessionId == 0) {
                this.host = null;
                this.port = 0;
                return -1;
            }
            NetUtil.sleep(200);
            boolean connected = false;
            try {
                this.socket = new Socket();
                // The connect times out after 3 s. The read timeout set below also bounds
                // readResponse, read and write.
                this.socket.connect(new InetSocketAddress(this.host, this.port), 3000);
                if (this.protocolVersion == 1) {
                    this.socket.setSoTimeout(1000);
                } else {
                    this.socket.setSoTimeout(40000);
                }
                this.socket.setTcpNoDelay(true);
                this.input = new DataInputStream(this.socket.getInputStream());
                this.output = new DataOutputStream(this.socket.getOutputStream());
                NetUtil.sleep(200);
                // The counter goes to the printer as the first framed request on the new socket.
                // Its boolean result does not affect the return value.
                if (this.protocolVersion == 1) {
                    sendCounter(80);
                } else {
                    sendCounter(30);
                }
                connected = true;
            } catch (IOException e3) {
                TraceLog.logCaller(e3.toString());
            }
            // The session id is nonzero here, so close also sends the UDP close before clearing
            // the fields.
            if (!connected) {
                close();
            }
            if (connected) {
                return 0;
            }
            return -3;
        }
        TraceLog.logCaller("");
        return -2;
    }

    @Override
    public final byte[] read() {
        // Returns null without sending anything unless open has succeeded.
        if (!(this.socket == null || this.input == null || this.output == null || this.sessionId == 0)) {
            try {
                System.arraycopy(readRequest, 0, this.sendBuffer, 0, readRequest.length);
                int seq = nextSequence();
                this.sendBuffer[8] = (byte) ((65280 & seq) >>> 8);
                this.sendBuffer[9] = (byte) (seq & 255 );
                this.sendBuffer[10] = (byte) ((65280 & this.sessionId) >>> 8);
                this.sendBuffer[11] = (byte) (this.sessionId & 255 );
                if (this.protocolVersion == 2) {
                    this.sendBuffer[4] = (byte) 2;
                    this.sendBuffer[5] = (byte) 32;
                } else {
                    this.sendBuffer[4] = (byte) 1;
                    this.sendBuffer[5] = (byte) 32;
                }
                int loop = 0;
                // Up to four attempts are made when a write times out; other I/O errors go to the
                // outer catch.
                while (loop < 4) {
                    try {
                        this.output.write(this.sendBuffer, 0, readRequest.length);
                        this.output.flush();
                        break;
                    } catch (SocketTimeoutException e1) {
                        if (loop >= 4) {
                            throw e1;
                        }
                        TraceLog.logCaller("write short timeout occered..." + e1);
                        loop++;
                    }
                }
                NetUtil.sleep(10);
                // The 10 ms pause gives the printer time to answer before readResponse starts
                // reading.
                byte[] recv_data = readResponse(this.input);
                byte[] b_data;
                if (recv_data == null) {
                    TraceLog.logCaller("");
                    throw new IOException();
                } else if (recv_data.length < 16) {
                    TraceLog.logCaller("");
                    throw new IOException();
                } else if (this.protocolVersion == 2) {
                    b_data = NetUtil.findHeader(readResponseHeaderAlt, recv_data, readResponseHeaderAlt.length);
                    if (b_data == null) {
                        TraceLog.logCaller("");
                        throw new IOException();
                    }
                } else {
                    b_data = NetUtil.findHeader(readResponseHeader, recv_data, readResponseHeader.length);
                    if (b_data == null) {
                        TraceLog.logCaller("");
                        throw new IOException();
                    }
                }
                // Unlike readResponse, this length excludes the header. Example: 00 00 02 00 gives
                // 512, and bytes 16–527 are returned.
                int data_len = (((((16777216 * (b_data[12] & 255 ))) + (65536 * (b_data[13] & 255 ))) + (256 * (b_data[14] & 255 ))) + (b_data[15] & 255 ));
                // An empty reply payload counts as a failure, so read returns null rather than an
                // empty array.
                if (data_len <= 0) {
                    TraceLog.logCaller("");
                    throw new IOException();
                }
                byte[] data = new byte[data_len];
                System.arraycopy(b_data, 16, data, 0, data_len);
                return data;
            } catch (SocketTimeoutException e) {
                // Both timeouts and I/O errors end in the null return below.
                TraceLog.logDebug("read(), timeout socket..." + e);
            } catch (IOException e2) {
                TraceLog.logCaller("read(), IOException" + e2);
            }
        }
        return null;
    }

    @Override
    public final int write(byte[] data, int data_offset, int data_length) {
        // Returns -1 for a missing session, a null array or a non-positive length.
        if (!(this.socket == null || this.input == null || this.output == null || this.sessionId == 0 || data == null || data_length <= 0)) {
            int data_length_max = data_length;
            // One call sends at most 4096 bytes, so callers must loop on the returned count to
            // send more.
            if (data_length > 4096) {
                data_length_max = 4096;
            }
            int write_total = 0;
            long timeout = System.currentTimeMillis();
            try {
                // Keeps resending whatever the printer has not yet accepted, for up to 4 s from
                // the first attempt.
                while (!(timeout + 4000 < System.currentTimeMillis())) {
                    int values_len;
                    int loop;
                    System.arraycopy(writeRequest, 0, this.sendBuffer, 0, writeRequest.length);
                    if (this.protocolVersion == 2) {
                        this.sendBuffer[4] = (byte) 2;
                        this.sendBuffer[5] = (byte) 33;
                    } else {
                        this.sendBuffer[4] = (byte) 1;
                        this.sendBuffer[5] = (byte) 33;
                    }
                    int seq = nextSequence();
                    this.sendBuffer[8] = (byte) ((65280 & seq) >>> 8);
                    this.sendBuffer[9] = (byte) (seq & 255 );
                    this.sendBuffer[10] = (byte) ((65280 & this.sessionId) >>> 8);
                    this.sendBuffer[11] = (byte) (this.sessionId & 255 );
                    // The length field and the copied data cover every byte still unaccepted from
                    // the capped amount.
                    int total_lest = data_length_max - write_total;
                    this.sendBuffer[12] = (byte) ((-16777216 & total_lest) >>> 24);
                    this.sendBuffer[13] = (byte) ((16711680 & total_lest) >>> 16);
                    this.sendBuffer[14] = (byte) ((65280 & total_lest) >>> 8);
                    this.sendBuffer[15] = (byte) (total_lest & 255 );
                    // Copies from data_offset plus the bytes already accepted, so a partial
                    // acceptance resumes at the right byte.
                    System.arraycopy(data, data_offset + write_total, this.sendBuffer, 16, total_lest);
                    values_len = total_lest + 16;
                    loop = 0;
                    while (loop < 4) {
                        try {
                            this.output.write(this.sendBuffer, 0, values_len);
                            this.output.flush();
                            break;
                        } catch (SocketTimeoutException e1) {
                            if (loop >= 4) {
                                throw e1;
                            }
                            loop++;
                        }
                    }
                    // A missing reply or the wrong header raises IOException, and write returns
                    // -1.
                    byte[] recv_data = readResponse(this.input);
                    if (recv_data == null) {
                        throw new IOException();
                    }
                    byte[] b_data;
                    if (this.protocolVersion == 2) {
                        b_data = NetUtil.findHeader(writeResponseHeaderAlt, recv_data, writeResponseHeaderAlt.length);
                        if (b_data == null) {
                            throw new IOException();
                        }
                    } else {
                        b_data = NetUtil.findHeader(writeResponseHeader, recv_data, writeResponseHeader.length);
                        if (b_data == null) {
                            throw new IOException();
                        }
                    }
                    // Number of bytes the printer accepted.
                    values_len = (((((16777216 * (b_data[16] & 255 ))) + (65536 * (b_data[17] & 255 ))) + (256 * (b_data[18] & 255 ))) + (b_data[19] & 255 ));
                    // Example: 10000 bytes are requested, so 4096 are attempted. If the printer
                    // accepts 3000, the loop waits 200 ms and sends the remaining 1096 from offset
                    // + 3000. Once those are accepted, 4096 is returned.
                    write_total += values_len;
                    if (write_total < data_length_max) {
                        NetUtil.sleep(200);
                    } else {
                        return write_total;
                    }
                }
                // Reached after 4 s of partial acceptance; the partial count is returned.
                return write_total;
            } catch (SocketTimeoutException e) {
                // A timeout returns the bytes accepted so far, possibly 0, while any other I/O
                // error returns -1.
                return write_total;
            } catch (IOException e) {
            }
        }
        return -1;
    }

    public final boolean ping() {
        // Returns false without sending unless a session is open.
        if (!(this.socket == null || this.input == null || this.output == null || this.sessionId == 0)) {
            // This result is discarded, so the sequence number sent is two past the previous one.
            nextSequence();
            try {
                System.arraycopy(jobRequest, 0, this.sendBuffer, 0, jobRequest.length);
                int seq2 = nextSequence();
                this.sendBuffer[8] = (byte) ((65280 & seq2) >>> 8);
                this.sendBuffer[9] = (byte) (seq2 & 255 );
                this.sendBuffer[10] = (byte) ((65280 & this.sessionId) >>> 8);
                this.sendBuffer[11] = (byte) (this.sessionId & 255 );
                this.output.write(this.sendBuffer, 0, jobRequest.length);
                this.output.flush();
                NetUtil.sleep(10);
                byte[] recv_data = readResponse(this.input);
                if (recv_data == null) {
                    throw new IOException();
                } else if (NetUtil.findHeader(jobResponseHeader, recv_data, jobResponseHeader.length) == null) {
                    throw new IOException();
                } else {
                    return true;
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    public final boolean sendCounter(int counter) {
        // Returns false without sending unless open has set up the socket and session. open calls
        // this only after both are in place.
        if (!(this.socket == null || this.input == null || this.output == null || this.sessionId == 0)) {
            try {
                if (this.protocolVersion == 2) {
                    System.arraycopy(statusRequest, 0, this.sendBuffer, 0, statusRequest.length);
                } else {
                    System.arraycopy(statusRequestAlt, 0, this.sendBuffer, 0, statusRequestAlt.length);
                }
                int seq2 = nextSequence();
                this.sendBuffer[8] = (byte) ((65280 & seq2) >>> 8);
                this.sendBuffer[9] = (byte) (seq2 & 255 );
                this.sendBuffer[10] = (byte) ((65280 & this.sessionId) >>> 8);
                this.sendBuffer[11] = (byte) (this.sessionId & 255 );
                // The counter is written big-endian over template bytes 16–19. Example: 80 becomes
                // 00 00 00 50.
                this.sendBuffer[16] = (byte) ((-16777216 & counter) >>> 24);
                this.sendBuffer[17] = (byte) ((16711680 & counter) >>> 16);
                this.sendBuffer[18] = (byte) ((65280 & counter) >>> 8);
                this.sendBuffer[19] = (byte) (counter & 255 );
                // Both status templates are 20 bytes, so this length fits either version.
                this.output.write(this.sendBuffer, 0, statusRequest.length);
                this.output.flush();
                NetUtil.sleep(10);
                byte[] recv_data = readResponse(this.input);
                if (recv_data == null) {
                    throw new IOException();
                } else if (NetUtil.findHeader(statusResponseHeader, recv_data, statusResponseHeader.length) == null) {
                    throw new IOException();
                } else {
                    return true;
                }
            } catch (IOException e) {
            }
        }
        return false;
    }
}
