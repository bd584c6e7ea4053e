package com.torbedor.iReader.app;

public class URL {

    /**
     * Base of the app's servers. The system property "qbfree.server" sets it; the start command
     * and the tests point it at the stand-in server on this machine.
     */
    public static final String URL_BASE = System.getProperty("qbfree.server", "https://api.example");

    public static final String URL_LOG_V2 = URL_BASE;

    public static final String URL_OAID_CERT = URL_BASE + "/oaid/cert";
}
