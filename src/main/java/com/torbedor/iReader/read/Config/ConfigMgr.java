/*
 * One shared ConfigMgr holds a ReadConfig and a GeneralConfig, each built once. Their public
 * fields start at the defaults shown and are read and written directly. Nothing is saved here, so
 * changes last only while the process lives.
 */
package com.torbedor.iReader.read.Config;

/**
 * The reading and general settings, with their defaults.
 */
public class ConfigMgr {

    private static final ConfigMgr INSTANCE = new ConfigMgr();

    private final ReadConfig mReadConfig = new ReadConfig();

    private final GeneralConfig mGeneralConfig = new GeneralConfig();

    public static ConfigMgr getInstance() {
        return INSTANCE;
    }

    public ReadConfig getReadConfig() {
        return mReadConfig;
    }

    public GeneralConfig getGeneralConfig() {
        return mGeneralConfig;
    }

    public static class ReadConfig {
        public boolean mEnableShowImmersive = false;
        public boolean mEnableShowSysBar = true;
    }

    public static class GeneralConfig {
        public boolean mEnableNight = false;
    }
}
