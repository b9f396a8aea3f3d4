/*
 * Looks for printers on the local network by running an SNMP search and a UDP search side by side
 * against one address. The Context constructor derives that address from the Wi-Fi IP: it prefers
 * the broadcast address of the interface owning it and falls back to 255.255.255.255. startSearch
 * connects both searches to one listener through ResultForwarder objects that share this object's
 * lock and result fields. Entries from either search reach the listener as they arrive, and a
 * single combined completion code is reported.
 */
package discovery;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import app.cache.base.ResultListener;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import jp.co.fenrovex.bsd.ad.sdk.core.search.SnmpSearch;

public final class PrinterSearch {
    public final UdpSearcher udpSearch;
    public final SnmpSearch snmpSearch;
    public final Object lock = new Object();
    /**
     * Last completion codes of the UDP search (networkResult) and SNMP search (wifiResult), -1
     * meaning not yet reported; shown code touches them only under lock.
     */
    public int networkResult = -1;
    public int wifiResult = -1;

    public PrinterSearch(@NonNull Context context) {
        String address = null;
        Context app = context.getApplicationContext();
        if (app == null) {
            throw new IllegalArgumentException();
        }

        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();

        // WIFI-IPアドレスの取得
        String addressWifi = null;
        // An IP of 0 means Wi-Fi has no address, which skips straight to the broadcast fallback.
        if ((wi != null) && (wi.getIpAddress() != 0)) {
            int ipAddress = wi.getIpAddress();
            // WifiInfo stores the first octet in the lowest byte, so 0x0A01A8C0 formats as
            // 192.168.1.10.
            addressWifi = String.format(Locale.ENGLISH, "%d.%d.%d.%d", (ipAddress & 0xff)
                    , (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        }
        if (addressWifi != null) {
            try {
                NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(addressWifi));
                if (nif != null) {
                    List<InterfaceAddress> ilist = nif.getInterfaceAddresses();
                    for (InterfaceAddress ia : ilist) {
                        // Matching the text form selects the interface entry for the Wi-Fi IPv4
                        // address, whose broadcast address then becomes the target.
                        if (!ia.getAddress().getHostAddress().equals(addressWifi)) continue;
                        address = ia.getBroadcast().getHostAddress();
                        break;
                    }
                }
            } catch (SocketException | UnknownHostException ignore) {
            }
            // If no broadcast address was found, interfaces are scanned for the Wi-Fi address
            // itself, and when it is present that unicast address becomes the target.
            if (address == null) {
                try {
                    Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
                    if (nifs != null) {
                        while (nifs.hasMoreElements()) {
                            NetworkInterface nif = nifs.nextElement();
                            if (nif != null) {
                                List<InterfaceAddress> ilist = nif.getInterfaceAddresses();
                                for (InterfaceAddress ia : ilist) {
                                    if (ia == null) continue;
                                    String temp = null;
                                    InetAddress ina = ia.getAddress();
                                    if (ina != null) temp = ina.getHostAddress();
                                    if ((temp == null) || !temp.equals(addressWifi)) continue;
                                    address = temp;
                                    break;
                                }
                            }
                            if (address != null) break;
                        }
                    }
                } catch (SocketException ignore) {
                }
            }
        }
        if (address == null) {
            // 最後の手段：全体ブロードキャスト
            address = "255.255.255.255";
        }

        // 左からSNMP, UDPの順に生成
        snmpSearch = new SnmpSearch(address);
        udpSearch  = new UdpSearcher(address);
    }

    public PrinterSearch(@NonNull String address) {
        snmpSearch = new SnmpSearch(address);
        udpSearch  = new UdpSearcher(address);
    }

    /**
     * Returns -1 while either search is still running, and 0 once both have started; a non-zero
     * start result from either search throws.
     */
    public final int startSearch(@NonNull ResultListener l) {
        synchronized (lock) {
            if (snmpSearch.isWorking() || udpSearch.isSearching()) {
                return -1;
            }
            // Resetting both codes before starting keeps a finished earlier run from combining
            // with the first code of this run.
            wifiResult = networkResult = -1;
        }
        int res = snmpSearch.startSearch(new ResultForwarder(this, l, 1));
        if (res != 0) {
            throw new RuntimeException();
        }
        res = udpSearch.startSearch(new ResultForwarder(this, l, 0));
        if (res != 0) {
            throw new RuntimeException();
        }
        return 0;
    }
}
