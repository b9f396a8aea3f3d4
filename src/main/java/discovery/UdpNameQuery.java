/*
 * Asks one printer for its description by sending QUERY_PACKET to UDP port 8611. It returns the
 * text after the reply header as US-ASCII, or null. The first datagram received decides the
 * result, and a malformed one ends the attempt without further receives.
 */
package discovery;

import app.power.TraceLog;

import app.base.common.util.NetUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class UdpNameQuery {
    /** UDP送信パケット */
    public static final byte[] QUERY_PACKET = new byte[] {
            'B', 'J', 'N', 'P',    // ID
            0x01,
            0x30,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00, 0x00,
            0x00, 0x00, 0x00, 0x04, // payload length
            0x00, 0x00, 0x00, 0x00,
    };
    /** UDP受信パケット ヘッダ */
    public static final byte[] QUERY_HEADER = new byte[] {
            'B', 'J', 'N', 'P',         // ID
            (byte)0x81,
            0x30,
            0x00,
            0x00,
            // 以降はMSB->LSBの順
    };

    /**
     * Up to five receives of 1 s each, with a 200 ms pause after each timeout plus the initial 100
     * ms wait, so an unanswered query takes about 100 + 5 × 1200 = 6100 ms.
     */
    public static String queryModelName(String ip) {
        if (ip == null) return null;
        String ret = null;
        int value;
        byte[] recvBuff = new byte[4096];
        DatagramSocket recvSock = null;
        try {
            recvSock = new DatagramSocket();
            recvSock.setSoTimeout(1000);
            DatagramPacket recvPkt = null;
            DatagramPacket sendPkt = new DatagramPacket(QUERY_PACKET, QUERY_PACKET.length,
                    InetAddress.getByName(ip), 8611);
            recvPkt = new DatagramPacket(recvBuff, recvBuff.length);
            recvSock.send(sendPkt);

            Thread.sleep(100);

            // 最大5回　受信を試みる
            for (int index = 0; index < 5; index++) {
                // 受信
                try {
                    recvSock.receive(recvPkt);
                } catch (IOException e) {
                    NetUtil.sleep(200);
                    continue;
                }

                byte[] buffer = recvPkt.getData();
                byte[] info = NetUtil.extractPacket(QUERY_HEADER, buffer, QUERY_HEADER.length);
                if ((info == null) || (info.length < 16)) {
                    break;
                }

                // XMLサイズ取出し
                value = 0;
                // Bytes 12 to 15 of the extracted data form a big-endian length; e.g. 00 00 01 02
                // gives 258.
                value += (info[12] & 0xFF) * 0x1000000;
                value += (info[13] & 0xFF) * 0x10000;
                value += (info[14] & 0xFF) * 0x100;
                value += (info[15] & 0xFF) * 0x1;

                // サイズが不正な場合は、error扱い
                if ((value < 2) || (value > 1024) || (value > (info.length - 16))) {
                    break;
                }

                // The first 2 body bytes, at offsets 16 and 17, are skipped, so a length of 258
                // copies 256 characters starting at offset 18.
                value -= 2;
                byte[] xmlItem = new byte[value];
                System.arraycopy(info, 18, xmlItem, 0, value);
                ret = new String(xmlItem, 0, xmlItem.length, "US-ASCII");

                // 終了
                break;
            }
        } catch (IOException e) {
            // Socket, send and interruption errors are only logged, leaving the result null.
            TraceLog.logCaller("");
        } catch (InterruptedException e) {
            TraceLog.logCaller("");
        }
        if (recvSock != null) {
            recvSock.close();
        }
        return ret;
    }
}
