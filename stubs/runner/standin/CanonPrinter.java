/*
 * Serves BJNP over UDP and TCP on one port, each loop on its own daemon thread, with a further
 * daemon thread for every accepted TCP connection. Each connection gets its own Channel. The
 * Channel gathers bytes until ClssXml.endOfCommand marks a whole CLSS command, runs it and queues
 * the XML answer. After SendData it diverts the next datasize bytes into a picture file instead.
 * BJNP writes feed the Channel and BJNP reads drain its queue, while on plain connections the
 * queued answers are written back after each read. The open job ID, the job and session counters
 * and the printed list are shared by all connections and guarded by the printer's lock. stop
 * closes both sockets, which ends the receive and accept loops.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import standin.sdk.ClssXml;

/**
 * Stand-in for a Canon inkjet printer on the phone's network, on 127.0.0.1 (or every address of the
 * phone's own network, runner.Session), UDP and TCP port 8611 (the port the app's Canon code is fixed
 * to). On UDP it answers BJNP discovery (01 01: its MAC and the address that it answers from), the
 * device ID query (01 30: MFG Canon, CMD with IVEC, the model name and its PDR) and session open /
 * close (01 10 / 01 11). On TCP it takes BJNP sessions (01 14 counter, 01 21 write, 01 20 read, 01 31
 * job ping), or plain CLSS XML when a connection does not start with "BJNP" (what ShadowChmpSocket
 * speaks). The CLSS commands (in the stand-ins' XML, see ClssXml) are answered from
 * its description: GetCapability and GetConfiguration for print and device, GetStatus (idle, or
 * printing while a job is open), and a job: StartJob gives a job ID, SetJobConfiguration,
 * SetConfiguration (refused for a paper size or media type it does not have), SendData followed by
 * that many bytes, EndJob. The bytes of each SendData are kept as a picture file (canon-job.jpg) in
 * the printed folder. A BJNP read with no answer waiting gets the printer's status, as a
 * bidirectional printer reports it.
 */
public class CanonPrinter {
    public static final int PORT = 8611;
    public static final String MODEL = "PIXMA Stand-in";
    static final byte[] MAC = {0x02, 0x00, 0x00, 0x00, (byte) 0x86, 0x11};
    static final String DEVICE_ID = "MFG:Canon;CMD:IVEC;MDL:" + MODEL + ";CLS:PRINTER;PDR:6;";
    /** JPEG data; one paper, 120 x 180 mm (in 0.1 mm), printable areas in pixels at 300 dpi; one photo paper. */
    static final String PRINT_CAPABILITY = "<format>2,3</format><datetime>1</datetime>"
            + "<papersize id=\"14\" width=\"1200\" length=\"1800\" border_width=\"1323\" border_length=\"2031\""
            + " borderless_width=\"1417\" borderless_length=\"2126\"/>"
            + "<mediatype id=\"5\" border=\"1\" borderless=\"1\" colormode=\"1\"/>"
            + "<imagecorrection>1,2</imagecorrection><sharpness>1,2</sharpness>";
    static final String PRINT_CONFIGURATION = "<papersize>14</papersize><mediatype>5</mediatype>"
            + "<borderlessprint>2</borderlessprint><colormode>1</colormode><quality>2</quality>";
    static final String DEVICE_CAPABILITY = "<pdr>6</pdr>";

    final File outDir;
    final List<File> printed = new ArrayList<>();
    DatagramSocket udp;
    ServerSocket tcp;
    int sessions;
    int jobs = 2;
    /** The open job's ID, or null. */
    String job;

    public CanonPrinter(File outDir) {
        this.outDir = outDir;
    }

    public void start() throws IOException {
        start("127.0.0.1");
    }

    /** Listens at host: 127.0.0.1, or the wildcard address on the phone's own network (runner.Session). */
    public void start(String bind) throws IOException {
        outDir.mkdirs();
        InetAddress host = InetAddress.getByName(bind);
        udp = new DatagramSocket(new InetSocketAddress(host, PORT));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(host, PORT));
        daemon("canon-udp", this::serveUdp);
        daemon("canon-tcp", () -> {
            while (!tcp.isClosed()) {
                try {
                    Socket s = tcp.accept();
                    daemon("canon-session", () -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        if (udp != null) {
            udp.close();
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException ignored) {
            // closed either way
        }
    }

    /** Pictures printed so far, oldest first. */
    public synchronized List<File> printed() {
        return new ArrayList<>(printed);
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    void serveUdp() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() < 16 || !new String(buf, 0, 4, StandardCharsets.US_ASCII).equals("BJNP")) {
                continue;
            }
            int code = buf[5] & 0xff;
            int session = 0;
            byte[] payload = new byte[0];
            if (code == 0x01) {           // discovery: 6 bytes unused, the MAC, the IPv4 address
                payload = new byte[16];
                System.arraycopy(MAC, 0, payload, 6, 6);
                try {
                    System.arraycopy(answeringFrom(p.getSocketAddress()).getAddress(), 0, payload, 12, 4);
                } catch (IOException e) {
                    continue;             // no route back to the asker
                }
            } else if (code == 0x30) {    // device ID, after its 2-byte length (which counts itself)
                byte[] id = DEVICE_ID.getBytes(StandardCharsets.US_ASCII);
                payload = new byte[id.length + 2];
                payload[0] = (byte) (payload.length >> 8);
                payload[1] = (byte) payload.length;
                System.arraycopy(id, 0, payload, 2, id.length);
            } else if (code == 0x10) {    // session open
                synchronized (this) {
                    session = ++sessions;
                }
            } else if (code != 0x11) {    // 0x11: session close
                continue;
            }
            byte[] answer = packet(0x81, code, buf[8], buf[9], session, payload);
            try {
                udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The address that an answer to the asker leaves from: the bound one, or the route's on the wildcard. */
    InetAddress answeringFrom(SocketAddress asker) throws IOException {
        if (!udp.getLocalAddress().isAnyLocalAddress()) {
            return udp.getLocalAddress();
        }
        try (DatagramSocket route = new DatagramSocket()) {
            route.connect(asker);
            return route.getLocalAddress();
        }
    }

    /** A BJNP packet: "BJNP", kind, code, result 0, sequence, session, payload length, payload. */
    static byte[] packet(int kind, int code, byte seqHigh, byte seqLow, int session, byte[] payload) {
        byte[] p = new byte[16 + payload.length];
        System.arraycopy("BJNP".getBytes(StandardCharsets.US_ASCII), 0, p, 0, 4);
        p[4] = (byte) kind;
        p[5] = (byte) code;
        p[8] = seqHigh;
        p[9] = seqLow;
        p[10] = (byte) (session >> 8);
        p[11] = (byte) session;
        for (int i = 0; i < 4; i++) {
            p[12 + i] = (byte) (payload.length >> (24 - 8 * i));
        }
        System.arraycopy(payload, 0, p, 16, payload.length);
        return p;
    }

    void serve(Socket s) {
        Channel channel = new Channel();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[16];
            in.readFully(head, 0, 4);
            if (!new String(head, 0, 4, StandardCharsets.US_ASCII).equals("BJNP")) {
                servePlain(channel, head, in, out);
                return;
            }
            while (true) {
                in.readFully(head, 4, 12);
                int length = ((head[12] & 0xff) << 24) | ((head[13] & 0xff) << 16) | ((head[14] & 0xff) << 8)
                        | (head[15] & 0xff);
                byte[] data = new byte[length];
                in.readFully(data);
                int code = head[5] & 0xff;
                int session = ((head[10] & 0xff) << 8) | (head[11] & 0xff);
                byte[] payload = new byte[0];
                if (code == 0x21) {          // write: the count taken
                    channel.feed(data, 0, data.length);
                    payload = new byte[] {(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length};
                } else if (code == 0x20) {   // read: the next answer, else the status
                    String answer = channel.answers.poll();
                    payload = (answer != null ? answer : status()).getBytes(StandardCharsets.UTF_8);
                }
                out.write(packet(code == 0x14 ? 0x82 : 0x81, code, head[8], head[9], session, payload));
                out.flush();
                in.readFully(head, 0, 4);
            }
        } catch (Exception e) {
            // the phone closed the session
        }
    }

    /** Plain CLSS XML both ways; first holds the connection's first 4 bytes. */
    void servePlain(Channel channel, byte[] first, InputStream in, OutputStream out) throws Exception {
        channel.feed(first, 0, 4);
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) >= 0; ) {
            channel.feed(buf, 0, n);
            for (String answer; (answer = channel.answers.poll()) != null; ) {
                out.write(answer.getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        }
    }

    synchronized String status() {
        return answer("GetStatus", "print", true, job, job != null ? "<status>2</status>" : "<status>1</status>");
    }

    static String answer(String operation, String service, boolean ok, String jobId, String values) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><cmd><contents><operation>" + operation
                + "Response</operation><param_set servicetype=\"" + service + "\"><response>" + (ok ? "OK" : "NG")
                + "</response>" + (jobId != null ? "<jobID>" + jobId + "</jobID>" : "") + values
                + "</param_set></contents></cmd>";
    }

    /** Whether the command names the open job. */
    synchronized boolean ours(String jobId) {
        return jobId != null && jobId.equals(job);
    }

    /** Whether the print capability lists a paper size or media type (kind) of that id. */
    static boolean offers(String kind, String id) throws Exception {
        for (Element e : ClssXml.entries(ClssXml.params(answer("GetCapability", "print", true, null, PRINT_CAPABILITY)), kind)) {
            if (e.getAttribute("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    synchronized void keep(byte[] picture) throws IOException {
        File f = new File(outDir, "canon-" + job + ".jpg");
        Files.write(f.toPath(), picture);
        printed.add(f);
    }

    /** One connection's command stream, the job data it is taking, and its answers waiting to be read. */
    final class Channel {
        final ByteArrayOutputStream command = new ByteArrayOutputStream();
        final Deque<String> answers = new ArrayDeque<>();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        long dataLeft;

        void feed(byte[] b, int off, int len) throws Exception {
            if (dataLeft > 0) {
                int n = (int) Math.min(dataLeft, len);
                data.write(b, off, n);
                dataLeft -= n;
                if (dataLeft == 0) {
                    keep(data.toByteArray());
                    data.reset();
                }
                if (n < len) {
                    feed(b, off + n, len - n);
                }
                return;
            }
            command.write(b, off, len);
            byte[] all = command.toByteArray();
            int end = ClssXml.endOfCommand(all);
            if (end < 0) {
                return;
            }
            command.reset();
            run(new String(all, 0, end, StandardCharsets.UTF_8));
            if (end < all.length) {
                feed(all, end, all.length - end);
            }
        }

        void run(String xml) throws Exception {
            String op = ClssXml.operation(xml);
            Element p = ClssXml.params(xml);
            String service = p.getAttribute("servicetype");
            boolean print = service.equals("print");
            String jobId = ClssXml.text(p, "jobID");
            synchronized (CanonPrinter.this) {
                switch (op) {
                    case "GetCapability":
                        answers.add(answer(op, service, true, null, print ? PRINT_CAPABILITY : DEVICE_CAPABILITY));
                        break;
                    case "GetConfiguration":
                        answers.add(answer(op, service, true, null, print ? PRINT_CONFIGURATION : ""));
                        break;
                    case "GetStatus":
                        answers.add(status());
                        break;
                    case "StartJob":
                        job = String.format(Locale.ENGLISH, "%08d", ++jobs);
                        answers.add(answer(op, service, true, job, ""));
                        break;
                    case "SetConfiguration":
                        boolean offered = offers("papersize", ClssXml.text(p, "papersize"))
                                && offers("mediatype", ClssXml.text(p, "mediatype"));
                        answers.add(answer(op, service, offered && ours(jobId), jobId, ""));
                        break;
                    case "SendData":
                        dataLeft = Long.parseLong(ClssXml.text(p, "datasize"));
                        answers.add(answer(op, service, ours(jobId), jobId, ""));
                        break;
                    case "SetJobConfiguration":
                    case "EndJob":
                        answers.add(answer(op, service, ours(jobId), jobId, ""));
                        if (op.equals("EndJob")) {
                            job = null;
                        }
                        break;
                    default:
                        answers.add(answer(op, service, false, jobId, ""));
                        break;
                }
            }
        }
    }
}
