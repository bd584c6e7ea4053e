package com.torbedor.iReader.DB;

/**
 * The settings under the name the login screens use; the same store as SPHelperTemp.
 */
public class SPHelper extends SPHelperTemp {

    private static final SPHelper INSTANCE = new SPHelper();

    public static SPHelper getInstance() {
        return INSTANCE;
    }
}
