package jp.co.fenrovex.bsd.ad.sdk.core.search;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.cache.base.ResultListener;
import app.cache.print.PrintCapabilities;

/**
 * Stand-in for the printer SDK's SnmpSearch (the SDK's jar is not available): looks for Canon
 * printers by sending one SNMPv1 GetRequest for sysDescr.0 (community "public", UDP 161) to the
 * given (broadcast) address and listening for replies for a few seconds. Each host whose sysDescr
 * names Canon is reported once to {@link ResultListener#onEntry} as a PrintCapabilities (label =
 * its IP address, tag = the sysDescr text, BJNP socket type); the end is reported to
 * {@link ResultListener#onCode} with 0 (done) or 2 (error), the codes ResultForwarder combines.
 * <p>
 * The stand-in only sends to loopback targets (127.0.0.0/8); for any other target it sends
 * nothing and reports 0 with no entries, so runs stay on the local host.
 */
public class SnmpSearch {
    private static final int SNMP_PORT = 161;
    private static final int LISTEN_MS = 3000;
    /** 1.3.6.1.2.1.1.1.0 (sysDescr.0), BER-encoded. */
    private static final byte[] OID_SYSDESCR = {0x2b, 6, 1, 2, 1, 1, 1, 0};

    private final String address;
    private volatile boolean working;

    public SnmpSearch(String address) {
        this.address = address;
    }

    public boolean isWorking() {
        return working;
    }

    /** @return 0 when the search was started, -1 when one is already running */
    public synchronized int startSearch(final ResultListener l) {
        if (working) {
            return -1;
        }
        working = true;
        new Thread("SnmpSearch") {
            @Override
            public void run() {
                int code;
                try {
                    code = search(l);
                } finally {
                    working = false;
                }
                l.onCode(code);
            }
        }.start();
        return 0;
    }

    private int search(ResultListener l) {
        InetAddress target;
        try {
            target = InetAddress.getByName(address);
        } catch (Exception e) {
            return 2;
        }
        if (!target.isLoopbackAddress()) {
            return 0;
        }
        byte[] request = buildRequest(1);
        Set<String> seen = new HashSet<>();
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setBroadcast(true);
            sock.send(new DatagramPacket(request, request.length, target, SNMP_PORT));
            long end = System.currentTimeMillis() + LISTEN_MS;
            byte[] buf = new byte[2048];
            while (true) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                sock.setSoTimeout((int) left);
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    sock.receive(p);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String descr = parseOctetValue(p.getData(), p.getLength());
                String ip = p.getAddress().getHostAddress();
                if (descr == null || !descr.toLowerCase(Locale.ENGLISH).contains("canon") || !seen.add(ip)) {
                    continue;
                }
                PrintCapabilities info = new PrintCapabilities();
                info.label = ip;
                info.setName(ip);
                info.tag = descr;
                info.socketType = 0;
                info.transport = 0;
                l.onEntry(info);
            }
            return 0;
        } catch (Exception e) {
            return 2;
        }
    }

    /** SEQUENCE { version 0, community "public", GetRequest { id, 0, 0, { { sysDescr.0, NULL } } } } */
    static byte[] buildRequest(int requestId) {
        byte[] varbind = tlv(0x30, concat(tlv(0x06, OID_SYSDESCR), new byte[] {0x05, 0x00}));
        byte[] pdu = tlv(0xa0, concat(tlv(0x02, new byte[] {(byte) requestId}), tlv(0x02, new byte[] {0}),
                tlv(0x02, new byte[] {0}), tlv(0x30, varbind)));
        return tlv(0x30, concat(tlv(0x02, new byte[] {0}),
                tlv(0x04, "public".getBytes(StandardCharsets.US_ASCII)), pdu));
    }

    /** The OCTET STRING that follows the sysDescr OID in a GetResponse, or null. */
    static String parseOctetValue(byte[] data, int length) {
        outer:
        for (int i = 0; i + OID_SYSDESCR.length + 2 < length; i++) {
            if (data[i] != 0x06 || data[i + 1] != OID_SYSDESCR.length) {
                continue;
            }
            for (int k = 0; k < OID_SYSDESCR.length; k++) {
                if (data[i + 2 + k] != OID_SYSDESCR[k]) {
                    continue outer;
                }
            }
            int p = i + 2 + OID_SYSDESCR.length;
            if (p >= length || data[p] != 0x04) {
                return null;
            }
            int len = data[p + 1] & 0xff;
            p += 2;
            if ((len & 0x80) != 0) {
                int n = len & 0x7f;
                len = 0;
                for (int k = 0; k < n && p < length; k++) {
                    len = (len << 8) | (data[p++] & 0xff);
                }
            }
            if (p + len > length) {
                return null;
            }
            return new String(data, p, len, StandardCharsets.UTF_8);
        }
        return null;
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length < 0x80) {
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length & 0xff);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
