package com.norrerix.etublecore.business;

import org.solsavia.components.http.HttpHandler;

/**
 * What the etuble-core SDK hands to BleBizProxy.onInitialized: its framework, with the HTTP builder for the server
 * calls and the log collector's device and app information.
 */
public interface IGarriRa {

    Framework getFramework();

    interface Framework {
        HttpHandler.Builder gethttpBuilder();

        LogCollector getLogCollector();
    }

    interface LogCollector {
        BiInfoProxy getBiInfoProxy();
    }

    interface BiInfoProxy {
        DeviceInfo deviceInfo();

        AppInfo appInfo();
    }

    interface DeviceInfo {
        String getDeviceName();

        String getOSVer();
    }

    interface AppInfo {
        String getAppVer();
    }
}
