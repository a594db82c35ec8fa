package com.obrinor.sdk.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 本机的 IPv4 地址（非回环）；没有时返回 127.0.0.1
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        // The first match in enumeration order wins, so a device with several IPv4
                        // interfaces gets whichever is listed first.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            YTLogUtil.Log.e("NetUtils", e.getMessage());
        }
        return "127.0.0.1";
    }
}
