/*
 * Drives one USB printer through the Android USB host API: bulk OUT for writes, bulk IN for reads,
 * and a class control request for the soft reset. open only selects a matching attached device and
 * stores it in device. write, read and reset each look up the printer-class interface again, open
 * a fresh UsbDeviceConnection, claim the interface, transfer, then release and close it, so no
 * connection is held between calls. Besides each method being synchronized on its instance, the
 * static LOCK serializes transfers across all instances, and close merely forgets the device.
 */
package app.net.bjnp;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.base.common.util.NetUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public final class UsbPrinter implements Transport {
    /**
     * Static, so two instances bound to different devices still never transfer at the same time.
     */
    public static final Object LOCK = new Object();
    public Context context;
    /**
     * Set only by a successful open and cleared by close; while it is null, write, read and reset
     * return early because findPrintInterface yields -1.
     */
    public UsbDevice device = null;

    public UsbPrinter(Context context) {
        this.context = context;
    }

    /**
     * Builds the id that open compares against: the lowercase hex MD5 of product name, underscore
     * and serial number, 32 characters long. A null name or serial is concatenated as the text
     * "null", and characters outside ASCII are encoded as '?'. Returns null if the runtime has no
     * MD5.
     */
    public static String deviceKey(UsbDevice device) {
        String src = device.getProductName() + '_' + device.getSerialNumber();
        StringBuilder sb = new StringBuilder();
        MessageDigest md;
        try { md = MessageDigest.getInstance("MD5"); }
        catch (NoSuchAlgorithmException e) { return null; }
        md.update(src.getBytes(StandardCharsets.US_ASCII));
        byte[] digest = md.digest();
        for(byte aDigest : digest) sb.append(String.format("%1$02x", aDigest & 0xFF));
        return sb.toString();
    }

    @Override
    public synchronized int open(String udi) {
        if (udi == null) return -2;

        // すでにオープンされている場合
        if (device != null) return -1;

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice dev = null;

        // 指定されたID(製品名とシリアル番号のMD5)に一致するデバイスを取得する
        if (manager != null) {
            Map<String, UsbDevice> deviceList = manager.getDeviceList();
            if (deviceList != null) {
                for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
                    if (udi.equals(deviceKey(entry.getValue()))) {
                        dev = entry.getValue();
                        break;
                    }
                }
            }
        }

        if (dev == null) return -3;
        int vid = dev.getVendorId();
        int pid = dev.getProductId();
        // Accepts only vendor id 1193 with product id 4096 to 8191 inclusive (0x1000 to 0x1FFF); a
        // device whose key matches but whose ids differ leaves device null.
        if ((vid != 1193) || (pid < 4096) || (8191 < pid)) return -2;
        device = dev;
        return 0;
    }

    @Override
    public synchronized void close() {
        device = null;
    }

    @Override
    public synchronized int write(byte[] data, int offset, int length) {
        if (data == null) return -1;
        // offset is checked to be non-negative. Sending starts at data[offset].
        if ((offset < 0) || (length < 0)) return -1;

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return -1;

        int result = -1;
        synchronized (LOCK) {
            int interfaceIndex = findPrintInterface(device);
            if (interfaceIndex < 0) return -1;

            UsbInterface intf = findInterface(device, interfaceIndex);
            UsbEndpoint endpoint = findBulkEndpoint(intf, UsbConstants.USB_DIR_OUT);
            if (endpoint == null) return -1;

            UsbDeviceConnection conn = manager.openDevice(device);
            if (conn == null) return -1;

            if (conn.claimInterface(intf, true)) {
                long start = System.currentTimeMillis();
                // data の offset から length バイトを送信する
                int written = 0;
                while (written < length) {
                    // タイムアウトチェック
                    boolean timeout = false;
                    long now = System.currentTimeMillis();
                    // The 500 ms window runs from the claim and covers the whole transfer, so
                    // failed chunks keep retrying until it closes.
                    if ((start + 500) < now) {
                        timeout = true;
                        start = now;
                    }
                    if (timeout) break;

                    // Example: with a 512-byte max packet and length 1300, the chunks are 512, 512
                    // and 276.
                    int length_next = Math.min(endpoint.getMaxPacketSize(), length - written);
                    int send_bytes = conn.bulkTransfer(endpoint, data, offset + written, length_next, 100);
                    // A negative result means this 100 ms transfer sent nothing; after a 100 ms
                    // pause the same chunk is retried, so only the overall window ends a stalled
                    // send.
                    if (send_bytes < 0) {
                        NetUtil.sleep(100);
                        continue;
                    }
                    written += send_bytes;
                }
                result = written;

                conn.releaseInterface(intf);
                conn.close();
            } else {
                conn.close();
            }
        }
        return result;
    }

    @Override
    public synchronized byte[] read() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return null;

        byte[] buffer = new byte[0];
        synchronized (LOCK) {
            int interfaceIndex = findPrintInterface(device);
            if (interfaceIndex < 0) return null;

            UsbInterface intf = findInterface(device, interfaceIndex);
            UsbEndpoint endpoint = findBulkEndpoint(intf, UsbConstants.USB_DIR_IN);
            if (endpoint == null) return null;

            UsbDeviceConnection conn = manager.openDevice(device);
            if (conn == null) return null;

            if (conn.claimInterface(intf, true)) {
                int bufferSize = 16 * 1024;
                byte[] item = new byte[bufferSize];
                int size = bufferSize;  // buffer sizeで終了できる様に
                // A chunk shorter than 16 KiB ends the loop through this condition, so only a
                // completely full chunk can be followed by another. Example: reads of 16384 and
                // then 300 bytes return 16684 bytes.
                while (size == bufferSize) {
                    // デバイスから取得
                    size = conn.bulkTransfer(endpoint, item, bufferSize, 100);

                    // エラーチェック
                    if (size < 0) {
                        buffer = null;
                        break;
                    }
                    if (size == 0) break;

                    // バッファに積む
                    byte[] tmp = new byte[buffer.length + size];
                    System.arraycopy(buffer, 0, tmp, 0, buffer.length);
                    System.arraycopy(item, 0, tmp, buffer.length, size);
                    buffer = tmp;

                    // バッファサイズいっぱいの場合 終了チェック
                    if (size == bufferSize) {
                        // 末尾が "</cmd>" で終わっているかを判定します
                        boolean isFinish = item[bufferSize - 6] == 0x3C
                                && item[bufferSize - 5] == 0x2F
                                && item[bufferSize - 4] == 0x63
                                && item[bufferSize - 3] == 0x6D
                                && item[bufferSize - 2] == 0x64
                                && item[bufferSize - 1] == 0x3E;
                        if (isFinish) break;
                    }
                }

                conn.releaseInterface(intf);
                conn.close();
            } else {
                conn.close();
                return null;
            }
        }
        return buffer;
    }

    /**
     * 電源OFFされたか、USBが切断されたかを確認します
     * USBプリントIFクラスリクエストを送信し、エラーが発生することで判断します
     * シングルスレッドで通信が実施されるよう既存のLOCKを併用します
     */
    public boolean isReady() {
        // Any negative result from reset counts as not ready, including a missing device or
        // interface and a failed claim.
        return reset() >= 0;
    }

    /**
     * USBデバイスソフトリセットを実行します(USBプリントインターフェースによる、制御転送)
     * シングルスレッドで通信が実施されるよう既存のLOCKを併用します
     */
    public synchronized int reset() {
        synchronized (LOCK) {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (manager == null) return -1;

            int interfaceIndex = findPrintInterface(device);
            if (interfaceIndex < 0) return -1;

            UsbInterface intf = findInterface(device, interfaceIndex);

            UsbDeviceConnection conn = manager.openDevice(device);
            if (conn == null) return -1;

            if (!conn.claimInterface(intf, true)) {
                conn.close();
                return -1;
            }
            int res = conn.controlTransfer(
                    0x21, 0x02, 0x00, interfaceIndex,
                    null, 0, 500
            );
            conn.releaseInterface(intf);
            conn.close();
            return res;
        }
    }

    /**
     * Returns the index of the first interface with printer class and subclass 1, or -1 for a null
     * device or no match; reset also uses this index as the request's wIndex.
     */
    public static int findPrintInterface(UsbDevice device) {
        if (device == null) return -1;
        for (int index = 0; index < device.getInterfaceCount(); index++) {
            UsbInterface intf = device.getInterface(index);
            if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
            if (intf.getInterfaceSubclass() == 1) {
                return index;
            }
        }
        return -1;
    }

    public static UsbInterface findInterface(UsbDevice device, int index) {
        if (device == null) return null;
        return device.getInterface(index);
    }

    /**
     * Returns the first bulk endpoint whose direction equals dir (USB_DIR_OUT or USB_DIR_IN), or
     * null.
     */
    public static UsbEndpoint findBulkEndpoint(UsbInterface usbInterface, int dir) {
        if (usbInterface == null) return null;
        for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(index);
            if ((endpoint != null)
                    && (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
                    && (endpoint.getDirection() == dir)) {
                return endpoint;
            }
        }
        return null;
    }
}
