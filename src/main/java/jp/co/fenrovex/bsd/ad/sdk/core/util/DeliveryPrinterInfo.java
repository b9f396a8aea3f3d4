/*
 * Holds one printer's settings so that native routines can encode or decode them. Callers first
 * fill the object with setEncodeParms, from a PrintCapabilities object plus a scan type, or with
 * setDencodeParms, from raw data and parameter buffers. They then call excecuteEncode or
 * excecuteDecode, which run the matching native wrapper on this same instance. Each numeric
 * setting has a string twin that the set overloads keep in step. The private cipher helpers leave
 * their result in mData and mParms.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util;

import app.util.TextHelper;

import java.security.spec.AlgorithmParameterSpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import app.cache.print.PrintCapabilities;

public class DeliveryPrinterInfo {
    public long mTimeStamp;
    public String mMacAddress;
    public String mDeviceId;
    public int mIsSettingByApmode;
    public int mConnectionType;
    public String mNickname;
    public int mProtocolSearching;
    public int mProtocolGettingstatus;
    public int mProtocolPrinting;
    public int mProtocolScanning;
    public String mXmlCapPrint;
    public String mXmlConfPrint;
    public String mXmlCapDevice;
    public String mXmlConfDevice;
    public int mScanType;
    public String mStrTimeStamp;
    public String mStrIsSettingByApmode;
    public String mStrConnectionType;
    public String mStrProtocolSearching;
    public String mStrProtocolGettingstatus;
    public String mStrProtocolPrinting;
    public String mStrProtocolScanning;
    public String mStrScanType;
    public String mCpisPackageName;
    public String mCharacteristicId;
    public String mUuid;
    /**
     * Used as the message prefix of the CLSS_Exception thrown when a native wrapper cannot be
     * linked.
     */
    public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";
    /**
     * Holds either the cipher output of encode or dencode, or the buffer passed to
     * setDencodeParms; mDataLength mirrors its length and is 0 when mData is null.
     */
    public byte[] mData;
    public int mDataLength;
    public byte[] mParms;
    public int mParmsLength;

    /**
     * Unset ints are marked with -1, the timestamp with 0 and references with null; the string set
     * overload uses the same markers for null inputs.
     */
    public DeliveryPrinterInfo() {
        this.mTimeStamp = 0L;
        this.mMacAddress = null;
        this.mDeviceId = null;
        this.mIsSettingByApmode = -1;
        this.mConnectionType = -1;
        this.mNickname = null;
        this.mProtocolSearching = -1;
        this.mProtocolGettingstatus = -1;
        this.mProtocolPrinting = -1;
        this.mProtocolScanning = -1;
        this.mXmlCapPrint = null;
        this.mXmlConfPrint = null;
        this.mXmlCapDevice = null;
        this.mXmlConfDevice = null;
        this.mScanType = -1;
        this.mStrTimeStamp = null;
        this.mStrIsSettingByApmode = null;
        this.mStrConnectionType = null;
        this.mStrProtocolSearching = null;
        this.mStrProtocolGettingstatus = null;
        this.mStrProtocolPrinting = null;
        this.mStrProtocolScanning = null;
        this.mStrScanType = null;
        this.mCpisPackageName = null;
        this.mCharacteristicId = null;
        this.mUuid = null;
    }

    /**
     * Compares two strings but treats null and "" as equal. For example, (null, "") gives true.
     * ("", null) also gives true, because "".equals(a) holds and b is null. ("x", null) gives
     * false.
     */
    private boolean comareString(String a, String b) {
        if (a == null) {
            if (a == b || "".equals(b)) {
                return true;
            }
            return false;
        } else if (!a.equals(b) && (!"".equals(a) || b != null)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decrypts src with the given algorithm and transformation; mode 2 is Cipher.DECRYPT_MODE.
     * mData and mDataLength are cleared first, so any null input or any thrown exception, which is
     * swallowed, leaves them as null and 0.
     */
    private void dencode(byte[] src, byte[] key, byte[] ivbuf, String algorithm, String transformation) {
        this.mData = null;
        this.mDataLength = 0;
        if (src == null || key == null || ivbuf == null) {
            return;
        }
        try {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivbuf);
            SecretKey skeySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(2, skeySpec, ivSpec);
            this.mData = cipher.doFinal(src);
            this.mDataLength = this.mData.length;
        } catch (Exception e) {
        }
    }

    /**
     * Encrypts src with mode 1, Cipher.ENCRYPT_MODE. mParms is stored only after doFinal succeeds.
     * If parms is null, reading its length throws and is swallowed, which leaves mData filled but
     * mParms null with length 0.
     */
    private void encode(byte[] src, byte[] key, byte[] ivbuf, byte[] parms, String algorithm, String transformation) {
        this.mData = null;
        this.mDataLength = 0;
        this.mParms = null;
        this.mParmsLength = 0;
        if (src == null || key == null || ivbuf == null) {
            return;
        }
        try {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivbuf);
            SecretKey skeySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(1, skeySpec, ivSpec);
            this.mData = cipher.doFinal(src);
            this.mDataLength = this.mData.length;
            this.mParms = parms;
            this.mParmsLength = this.mParms.length;
        } catch (Exception e) {
        }
    }

    /**
     * Returns a fresh String with the same characters, or null for null input.
     */
    private String newString(String strParam) {
        String retString = null;
        if (strParam == null) {
            return null;
        }
        try {
            retString = new String(strParam);
        } catch (Exception e) {
        }
        return retString;
    }

    /**
     * Stores the typed values and derives every string twin with String.valueOf. For example, a
     * connectionType of -1 becomes "-1" and a timestamp of 0 becomes "0".
     */
    private void set(long timeStamp, String macAddress, String deviceId, int isSettingByApmode, int connectionType, String nickname, int protocolSearching, int protocolGettingstatus, int protocolPrinting, int protocolScanning, String xmlCapPrint, String xmlConfPrint, String xmlCapDevice, String xmlConfDevice, int scanType) {
        this.mTimeStamp = timeStamp;
        this.mMacAddress = macAddress;
        this.mDeviceId = deviceId;
        this.mIsSettingByApmode = isSettingByApmode;
        this.mConnectionType = connectionType;
        this.mNickname = nickname;
        this.mProtocolSearching = protocolSearching;
        this.mProtocolGettingstatus = protocolGettingstatus;
        this.mProtocolPrinting = protocolPrinting;
        this.mProtocolScanning = protocolScanning;
        this.mXmlCapPrint = xmlCapPrint;
        this.mXmlConfPrint = xmlConfPrint;
        this.mXmlCapDevice = xmlCapDevice;
        this.mXmlConfDevice = xmlConfDevice;
        this.mScanType = scanType;
        this.mStrTimeStamp = String.valueOf(this.mTimeStamp);
        this.mStrIsSettingByApmode = String.valueOf(this.mIsSettingByApmode);
        this.mStrConnectionType = String.valueOf(this.mConnectionType);
        this.mStrProtocolSearching = String.valueOf(this.mProtocolSearching);
        this.mStrProtocolGettingstatus = String.valueOf(this.mProtocolGettingstatus);
        this.mStrProtocolPrinting = String.valueOf(this.mProtocolPrinting);
        this.mStrProtocolScanning = String.valueOf(this.mProtocolScanning);
        this.mStrScanType = String.valueOf(this.mScanType);
    }

    /**
     * Keeps the caller's arrays by reference, not copies. Both must be non-null, or reading
     * .length throws NullPointerException; setDencodeParms checks this before calling.
     */
    private void set(byte[] data, byte[] parms) {
        this.mData = data;
        this.mDataLength = this.mData.length;
        this.mParms = parms;
        this.mParmsLength = this.mParms.length;
    }

    /**
     * The reverse of the typed set: each numeric string is copied and then parsed, so "3" gives 3.
     * A null string gives -1, or 0 for the timestamp. A non-numeric string throws
     * NumberFormatException from here, after earlier fields have already been assigned. deviceId
     * is stored as given, not copied.
     */
    private void set(String timeStamp, String macAddress, String deviceId, String isSettingByApmode, String connectionType, String nickname, String protocolSearching, String protocolGettingstatus, String protocolPrinting, String protocolScanning, String xmlCapPrint, String xmlConfPrint, String xmlCapDevice, String xmlConfDevice, String scanType) {
        this.mStrTimeStamp = newString(timeStamp);
        if (this.mStrTimeStamp == null) {
            this.mTimeStamp = 0L;
        } else {
            this.mTimeStamp = Long.valueOf(this.mStrTimeStamp).longValue();
        }
        this.mMacAddress = newString(macAddress);
        this.mDeviceId = deviceId;
        this.mStrIsSettingByApmode = newString(isSettingByApmode);
        if (this.mStrIsSettingByApmode == null) {
            this.mIsSettingByApmode = -1;
        } else {
            this.mIsSettingByApmode = Integer.valueOf(this.mStrIsSettingByApmode).intValue();
        }
        this.mStrConnectionType = newString(connectionType);
        if (this.mStrConnectionType == null) {
            this.mConnectionType = -1;
        } else {
            this.mConnectionType = Integer.valueOf(this.mStrConnectionType).intValue();
        }
        this.mNickname = newString(nickname);
        this.mStrProtocolSearching = newString(protocolSearching);
        if (this.mStrProtocolSearching == null) {
            this.mProtocolSearching = -1;
        } else {
            this.mProtocolSearching = Integer.valueOf(this.mStrProtocolSearching).intValue();
        }
        this.mStrProtocolGettingstatus = newString(protocolGettingstatus);
        if (this.mStrProtocolGettingstatus == null) {
            this.mProtocolGettingstatus = -1;
        } else {
            this.mProtocolGettingstatus = Integer.valueOf(this.mStrProtocolGettingstatus).intValue();
        }
        this.mStrProtocolPrinting = newString(protocolPrinting);
        if (this.mStrProtocolPrinting == null) {
            this.mProtocolPrinting = -1;
        } else {
            this.mProtocolPrinting = Integer.valueOf(this.mStrProtocolPrinting).intValue();
        }
        this.mStrProtocolScanning = newString(protocolScanning);
        if (this.mStrProtocolScanning == null) {
            this.mProtocolScanning = -1;
        } else {
            this.mProtocolScanning = Integer.valueOf(this.mStrProtocolScanning).intValue();
        }
        this.mXmlCapPrint = newString(xmlCapPrint);
        this.mXmlConfPrint = newString(xmlConfPrint);
        this.mXmlCapDevice = newString(xmlCapDevice);
        this.mXmlConfDevice = newString(xmlConfDevice);
        this.mStrScanType = newString(scanType);
        if (this.mStrScanType == null) {
            this.mScanType = -1;
        } else {
            this.mScanType = Integer.valueOf(this.mStrScanType).intValue();
        }
    }

    /**
     * An overload that takes a DeliveryPrinterInfo, so it does not replace Object.equals. It
     * compares the 15 settings fields. It ignores the string twins, package name, characteristic
     * id, UUID and the data buffers. String fields go through comareString, so null and "" count
     * as equal.
     */
    public boolean equals(DeliveryPrinterInfo deliv) {
        if (deliv == null) {
            return false;
        }
        if (this.mTimeStamp != deliv.mTimeStamp || !comareString(this.mMacAddress, deliv.mMacAddress) || !comareString(this.mDeviceId, deliv.mDeviceId) || this.mIsSettingByApmode != deliv.mIsSettingByApmode || this.mConnectionType != deliv.mConnectionType || !comareString(this.mNickname, deliv.mNickname) || this.mProtocolSearching != deliv.mProtocolSearching || this.mProtocolGettingstatus != deliv.mProtocolGettingstatus || this.mProtocolPrinting != deliv.mProtocolPrinting || this.mProtocolScanning != deliv.mProtocolScanning || !comareString(this.mXmlCapPrint, deliv.mXmlCapPrint) || !comareString(this.mXmlConfPrint, deliv.mXmlConfPrint) || !comareString(this.mXmlCapDevice, deliv.mXmlCapDevice) || !comareString(this.mXmlConfDevice, deliv.mXmlConfDevice) || this.mScanType != deliv.mScanType) {
            return false;
        }
        return true;
    }

    /**
     * All three references must be non-null, or IllegalArgumentException is thrown. The timestamp
     * is the current wall-clock time and printCaps.name is stored as the MAC address. Each call
     * also replaces mUuid with a new random UUID.
     */
    public DeliveryPrinterInfo setEncodeParms(PrintCapabilities printCaps, int scanType, String packageName, String charId) {
        if (packageName == null || charId == null || printCaps == null) {
            throw new IllegalArgumentException();
        }
        this.mCpisPackageName = packageName;
        this.mCharacteristicId = charId;
        this.mUuid = UUID.randomUUID().toString();
        set(System.currentTimeMillis(), printCaps.name, printCaps.deviceId, printCaps.isSettingByApmode, printCaps.connectionType, printCaps.nickname, printCaps.protocolSearching, printCaps.protocolGettingstatus, printCaps.protocolPrinting, printCaps.protocolScanning, printCaps.xmlCapPrint, printCaps.xmlConfPrint, printCaps.xmlCapDevice, printCaps.xmlConfDevice, scanType);
        return this;
    }

    /**
     * Same argument checks as setEncodeParms, with data and parms also required. Here the buffers
     * are stored and the settings fields are left untouched.
     */
    public DeliveryPrinterInfo setDencodeParms(byte[] data, byte[] parms, String packageName, String charId) {
        if (packageName == null || charId == null || data == null || parms == null) {
            throw new IllegalArgumentException();
        }
        this.mCpisPackageName = packageName;
        this.mCharacteristicId = charId;
        this.mUuid = UUID.randomUUID().toString();
        set(data, parms);
        return this;
    }

    /**
     * A negative return from the native wrapper is thrown as a plain Exception and then swallowed,
     * so this method still returns normally. Only an UnsatisfiedLinkError becomes a
     * CLSS_Exception, and its message always ends in -1, because the error happens before retcode
     * is assigned.
     */
    public DeliveryPrinterInfo excecuteEncode() throws CLSS_Exception {
        int retcode = -1;
        try {
            retcode = WrapperEncodePrinterInfo();
            if (retcode < 0) {
                throw new Exception();
            }
        } catch (UnsatisfiedLinkError uerr) {
            // The returned this lets callers chain setEncodeParms(...).excecuteEncode() in one
            // expression.
            throw new CLSS_Exception(TextHelper.concat(new StringBuilder(), this.str_error, retcode));
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Mirrors excecuteEncode but runs the decoding wrapper. A negative return is swallowed in the
     * same way, and a missing native library is the only failure reported to the caller.
     */
    public DeliveryPrinterInfo excecuteDecode() throws CLSS_Exception {
        int retcode = -1;
        try {
            retcode = WrapperDencodePrinterInfo();
            if (retcode < 0) {
                throw new Exception();
            }
        } catch (UnsatisfiedLinkError uerr) {
            throw new CLSS_Exception(TextHelper.concat(new StringBuilder(), this.str_error, retcode));
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Implemented in native code through JNI. Calling either method before its library is loaded
     * raises UnsatisfiedLinkError, which the execute methods turn into a CLSS_Exception.
     */
    public native int WrapperDencodePrinterInfo();

    public native int WrapperEncodePrinterInfo();
}
