/*
 * Adapts a native channel to the Transport interface, with one socket per channel type fixed at
 * construction. open, close, read and write each forward to a native method, and open picks its
 * native call by that type. Data comes back through shared state: read returns mReadBuffer, which
 * setData fills, only when ReadCHMP reports success, and otherwise returns null.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.network;

import app.util.TextHelper;

import app.net.bjnp.Transport;

public class ChmpSocket implements Transport {
    public static final int TYPE_CONTROL = 0;
    public static final int TYPE_MASTER = 2;
    public static final int TYPE_SCAN = 1;
    public byte[] mReadBuffer;
    public int mType;
    // Used by the native layer.
    public long mWorkAddress;

    public ChmpSocket(int socketType) {
        // Any other value is rejected, so open's final branch only ever handles TYPE_MASTER.
        if (socketType == TYPE_CONTROL || socketType == TYPE_SCAN || socketType == TYPE_MASTER) {
            this.mType = socketType;
            return;
        }
        throw new IllegalArgumentException(TextHelper.concat("Invalid type ", socketType));
    }

    @Override
    public void close() {
        CloseCHMP();
    }

    @Override
    public int open(String address) {
        int i;
        int ret;
        // Types 0 and 1 are TYPE_CONTROL and TYPE_SCAN; each branch returns 0 on success and -4 on
        // native failure.
        if (this.mType == 0) {
            ret = -4;
            if (OpenCHMPControl(address)) {
                return 0;
            }
            i = ret;
            return i;
        } else if (this.mType == 1) {
            ret = -4;
            if (OpenCHMPScan(address)) {
                return 0;
            }
            i = ret;
            return i;
        } else {
            ret = -4;
            if (OpenCHMPMaster(address)) {
                return 0;
            }
            i = ret;
            return i;
        }
    }

    @Override
    public int write(byte[] command, int timeout, int commandSize) {
        // The timeout argument is not passed on.
        return WriteCHMP(command, commandSize);
    }

    @Override
    public byte[] read() {
        byte[] buffer = null;
        if (ReadCHMP()) {
            buffer = this.mReadBuffer;
        }
        return buffer;
    }

    public void setData(byte[] data, int size) {
        // Copies only the first size bytes, so data must hold at least that many.
        this.mReadBuffer = new byte[size];
        System.arraycopy(data, 0, this.mReadBuffer, 0, size);
    }

    public native boolean CloseCHMP();

    public native boolean OpenCHMPControl(String address);

    public native boolean OpenCHMPMaster(String address);

    public native boolean OpenCHMPScan(String address);

    public native boolean ReadCHMP();

    public native int WriteCHMP(byte[] data, int length);
}
