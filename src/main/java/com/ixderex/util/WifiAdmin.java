/*
 * Wraps the system WifiManager taken from a Context and turns IP addresses given as ints into
 * dotted strings. The constructor fetches the manager once and keeps it in a public field.
 */
package com.ixderex.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

public class WifiAdmin {

    public WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
    }

    /**
     * wifi加密方式
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    // 将int形式的IP地址转换为点分字符串

    public String intToIp(int i) {
        try {
            return Inet4Address.getByAddress(
                    new byte[]{
                            (byte) (i & 0xFF),
                            (byte) ((i >> 8) & 0xFF),
                            (byte) ((i >> 16) & 0xFF),
                            (byte) (i >> 24 & 0xFF),
                    }).getHostAddress();
        } catch (Exception ex) {
            return "";
        }
    }

}
