/*
 * Builds the full server URLs for the contacts API by joining each constant's fixed path to a host
 * prefix. The prefix is built lazily on first use and held in two static fields shared by every
 * constant. One prefix follows the environment's protocol rule and the other is always plain HTTP.
 * Both come from a system property override or from the server environment plus the login
 * handler's service domain name. Calling reset clears both fields, so the next URL request
 * rebuilds them from the current settings.
 */
package com.nhn.android.contacts;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.log.NLog;

import junit.framework.Assert;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ConstantConditions")
public enum ContactsApiUrl {

    PROFILE_SYNC("/mobile/profileSync.nhn"),
    GROUP_SYNC("/mobile/groupSync.nhn"),
    CONTACT_SYNC("/mobile/contactSync.nhn"),
    FULL_SYNC("/mobile/fullSync.nhn"),
    BACKUP("/mobile/backup.nhn"),
    DEVICE_CONTROL("/mobile/mobileDeviceControl.nhn"),
    BAND("/mobile/band.nhn"),
    WORKS("/mobile/domain.nhn"),
    WORKS_CONTACT("/mobile/contact.nhn"),
    WORKS_GROUP("/mobile/group.nhn"),
    WORKS_SHARE("/mobile/card.nhn"),
    LOCATION("/mobile/place.nhn"),
    MAP("/map.nhn"),
    CONTACT_APP_SYNC("/mobile/contactAppSync.nhn");

    private static final String HTTPS_PROTOCOL = "https://";
    private static final String HTTP_PROTOCOL = "http://";

    private static final String BASE_API_HOST = "api.contact.";
    private static final String TEST_SERVER_HOST_NAME = "test";
    private static final String DEV_SERVER_HOST_NAME = "dev";

    private static String currentBaseApiHost;
    private static String currentHttpBaseApiHost;

    private String path;

    ContactsApiUrl(String path) {
        this.path = path;
    }

    private static void initBaseApiHost() {
        // A run or test may point the app at a local server, e.g. -Dcontacts.api.host=http://127.0.0.1:8080
        currentBaseApiHost = currentHttpBaseApiHost = System.getProperty("contacts.api.host");
        // When the property is set, both prefixes hold its value unchanged, and the environment
        // and domain steps below are skipped.
        if (currentBaseApiHost != null) return;
        currentBaseApiHost = HTTPS_PROTOCOL;

        if(ServiceEnvironment.isWorksFamily() && ServiceEnvironment.isDevServer()) {
            currentBaseApiHost = HTTP_PROTOCOL;
        }

        currentHttpBaseApiHost = HTTP_PROTOCOL;

        if(!ServiceEnvironment.isRealServer()) {
            final String serverTypeDelimiter = "-";
            if (ServiceEnvironment.isTestServer()) {
                currentBaseApiHost += TEST_SERVER_HOST_NAME + serverTypeDelimiter;
                currentHttpBaseApiHost += TEST_SERVER_HOST_NAME + serverTypeDelimiter;

            } else if (ServiceEnvironment.isDevServer()) {
                currentBaseApiHost += DEV_SERVER_HOST_NAME + serverTypeDelimiter;
                currentHttpBaseApiHost += DEV_SERVER_HOST_NAME + serverTypeDelimiter;
            }
        }

        final String serviceDomainName = LoginHandlerFactory.loginHandler().getServiceDomainName();
        NLog.debug(ContactsApiUrl.class, "service domain name: " + serviceDomainName + "  baseApiHost: " + currentBaseApiHost);

        if (StringUtils.isNotBlank(serviceDomainName)) {
            currentBaseApiHost += BASE_API_HOST + serviceDomainName;
            currentHttpBaseApiHost += BASE_API_HOST + serviceDomainName;

        } else {
            // A blank domain name fails the assertion and throws, so no URL is returned.
            Assert.assertTrue("식별할 수 없는 서비스 타입입니다. ", false);
        }
    }

    /**
     * A single init call fills both fields, so whichever getter runs first also prepares the
     * other.
     */
    private static String getCurrentBaseApiHost() {
        if (currentBaseApiHost == null) {
            initBaseApiHost();
        }
        return currentBaseApiHost;
    }

    private static String getCurrentHttpBaseApiHost() {
        if (currentHttpBaseApiHost == null) {
            initBaseApiHost();
        }
        return currentHttpBaseApiHost;
    }

    /**
     * Clears both prefixes so the next getFullUrl or getFullHttpUrl call runs initBaseApiHost
     * again.
     */
    public static void reset() {
        currentBaseApiHost = null;
        currentHttpBaseApiHost = null;
    }

    public String getFullUrl() {
        return getCurrentBaseApiHost() + this.path;
    }

    /**
     * Unlike getFullUrl, this uses the plain HTTP prefix unless the system property override is
     * set.
     */
    public String getFullHttpUrl() {
        return getCurrentHttpBaseApiHost() + path;
    }
}
