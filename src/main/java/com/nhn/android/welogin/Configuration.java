/*
 * Holds the service type, server type and URL-connection flag fixed at construction and exposes
 * them through getters; constructing one also sets the WELog level from the server type.
 */
package com.nhn.android.welogin;

import com.nhn.android.welogin.util.WELog;

public class Configuration {
    /**
     * The constructor always overwrites these defaults, even with null.
     */
    private WELoginConstant.WELoginServiceType serviceType = WELoginConstant.WELoginServiceType.WE;
    private WELoginConstant.WELoginServerType serverType = WELoginConstant.WELoginServerType.REAL;
    private boolean useUrlConnection;

    public Configuration(WELoginConstant.WELoginServiceType serviceType, WELoginConstant.WELoginServerType serverType, boolean useUrlConnection) {
        this.serviceType = serviceType;
        this.serverType = serverType;
        // REAL sets level 100; any other value, null included, sets 1.
        if (serverType == WELoginConstant.WELoginServerType.REAL){
            WELog.setLevel(100);
        }else{
            WELog.setLevel(1);
        }
        this.useUrlConnection = useUrlConnection;
    }

    public WELoginConstant.WELoginServiceType getServiceType() {
        return serviceType;
    }

    public WELoginConstant.WELoginServerType getServerType() {
        return serverType;
    }

    public boolean isUseUrlConnection() {
        return useUrlConnection;
    }
}
