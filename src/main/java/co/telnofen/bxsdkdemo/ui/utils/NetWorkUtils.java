/*
 * Static network helpers: one scans the device's interfaces for an address, and the other asks the
 * connectivity service whether any network is active.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkUtils {
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en;
            // Walks the interfaces and their addresses in the order the platform enumerates them
            // and returns the first non-loopback one, which may be IPv4 or IPv6. Returns null if
            // none is found or the scan throws SocketException.
            for (en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        return inetAddress.getHostAddress();

                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("CUR_ADDRESS", ex.toString());
        }
        return null;
    }

    public static boolean isNetWork(Context context) {
        ConnectivityManager networkManager
                = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever an active network is reported, without looking at its connected state.
        return networkManager.getActiveNetworkInfo() != null;
    }
}
