package com.torbedor.iReader.Platform.Share;

/**
 * The share session in progress, if any.
 */
public class Share {

    private static final Share INSTANCE = new Share();

    private Object mBase;

    public static Share getInstance() {
        return INSTANCE;
    }

    /**
     * The current share, or null; a share waiting for a login implements ShareCallback.
     */
    public Object getmBase() {
        return mBase;
    }
}
