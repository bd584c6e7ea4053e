package com.torbedor.iReader.app;

public class URL {

    /**
     * Base of the app's servers. The system property "qbfree.server" sets it; the start command
     * and the tests point it at the stand-in server on this machine.
     */
    public static final String URL_BASE = System.getProperty("qbfree.server", "https://api.example");

    public static final String URL_LOG_V2 = URL_BASE;

    public static final String URL_OAID_CERT = URL_BASE + "/oaid/cert";

    /**
     * The new-user promotion server; the query string follows the "?".
     */
    public static final String URL_NEW_USER_PROMOTE = URL_BASE + "/promotion/newuser?";

    /**
     * Where the chosen reading preference is kept; the query string follows the "?".
     */
    public static final String URL_PREFERENCE_CATEGORY = URL_BASE + "/preference/category?";

    /**
     * Adds the app's common parameters, platform and version, to a URL.
     */
    public static String appendURLParam(String url) {
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
        return url + sep + "pf=" + Device.APP_PLATFORM + "&ver=" + Device.APP_UPDATE_VERSION;
    }
}
