/*
 * Reports whether a connected network exists. It also finds a local IP address of the requested
 * family by scanning every interface.
 */
package app.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public abstract class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which gives false.
        return info != null && info.isConnected();
    }

    /**
     * The first non-loopback address of this device, "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are tried in enumeration order, and the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String text = address.getHostAddress();
                    // Only IPv6 text contains colons, so this test separates the two families.
                    boolean isIPv4 = text.indexOf(':') < 0;
                    if (!address.isLoopbackAddress() && isIPv4 == useIPv4) {
                        // IPv6 zone suffixes are dropped: "fe80::1%wlan0" becomes "fe80::1".
                        return isIPv4 ? text : text.split("%")[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing matches or the scan threw.
        return "";
    }
}
