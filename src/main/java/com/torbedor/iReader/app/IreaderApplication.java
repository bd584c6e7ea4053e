/*
 * Application subclass that routes resources, assets, class loader, theme, services and the layout
 * inflater through objects held in fields, so they can be swapped after startup. attachBaseContext
 * records the process name, publishes the static instance and runs app init and the context proxy
 * install; a second attach in the same process first writes a diagnostic report on resource and
 * asset state. onCreate builds the context proxy, the UI-thread handler and identity setup, then
 * starts WebView and asset plugin work. getResources, getAssets, getTheme and
 * onConfigurationChanged all read mNowResources, and MessageHandler opens a book when it receives
 * message 110.
 */
package com.torbedor.iReader.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.LayoutInflater;

import log.LogHelper;

import res.ResourcesWrapper;

import com.bytedance.apm.agent.v2.instrumentation.AppAgent;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import support.ContextProxy;

import app.toast.NetworkUtil;

import intent.IntentRewriter;

import java.io.File;
import java.lang.reflect.Method;

import guard.ReadingGuard;

import app.init.AppInit;
import hook.ReflectUtil;

import identity.IdentityHelper;

import device.DeviceIdentity;

import book.BookOpener;

public class IreaderApplication extends MultiDexApplication {
    /**
     * Static, so it is filled once per process by the first attachBaseContext; it holds the string
     * "null" when the lookup fails.
     */
    public static String mProcessName = null;

    /**
     * True only when the process name equals the fixed name tested in attachBaseContext.
     */
    public static boolean isMainProcess = false;

    private ContextProxy mAppContext;

    /**
     * When non-null, getClassLoader returns this instead of the base loader; volatile so an
     * assignment from another thread is seen.
     */
    public volatile ClassLoader mClassLoader;

    /**
     * Last Resources that getTheme pushed into the contexts; comparing against it keeps getTheme
     * from clearing the theme on every call.
     */
    public Resources mMyResources;

    /**
     * onConfigurationChanged copies this object's configuration and display metrics into
     * mNowResources when the two differ.
     */
    public volatile Resources mOrgResources;

    /**
     * Captured in onCreate; runOnUiThread compares the calling thread against it.
     */
    private Thread mUiThread;

    public Handler mHandler;

    public static IreaderApplication instance = null;

    /**
     * Resources handed out app-wide, read and written only under the class lock through the
     * synchronized accessors below; while it is null, getResources reports a crash and falls back
     * to the base resources.
     */
    private static volatile Resources mNowResources;

    public static IreaderApplication getInstance() {
        return instance;
    }

    public static synchronized Resources getNowResources() {
        return mNowResources;
    }

    public static synchronized void setNowResources(Resources res) {
        mNowResources = res;
    }

    public IreaderApplication() {
        AppAgent.onTrace("<init>", true);
        mAppContext = null;
        mClassLoader = null;
        mMyResources = null;
        AppAgent.onTrace("<init>", false);
    }

    @Override
    public void attachBaseContext(Context base) {
        AppAgent.onTrace("attachBaseContext", true);
        // super runs first so the base context exists before the process lookup and AppInit use
        // it.
        super.attachBaseContext(base);
        // Only the first attach in a process computes the name, because the static field survives
        // a second attach.
        if (mProcessName == null) {
            mProcessName = getCurProcessName(base);
            isMainProcess = "com.syhzx.qbFree".equals(mProcessName);
        }

        // A non-null instance means attachBaseContext already ran in this process; the diagnostics
        // run before instance is overwritten because they read the earlier instance's base context
        // and class loader.
        if (instance != null) {
            attachBaseContext2Times(base);
        }

        // Set before AppInit and ContextProxy run, so getInstance() already returns this
        // during them.
        instance = this;

        // AppInit and then ContextProxy.install run after instance is set and in this order.
        AppInit.init(this);
        ContextProxy.install(this);
        AppAgent.onTrace("attachBaseContext", false);
    }

    /**
     * Builds a multi-line report of the base context's package info and its mResources, the
     * current and base Resources and class loaders, and then the asset manager state.
     */
    private void attachBaseContext2Times(Context base) {
        // For any other package name nothing is gathered or reported.
        if (!"com.vellelor.iReaderFree".equals(base.getPackageName())) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        Throwable throwable = null;
        try {
            //如果是多处加载资源，captureException一下
            Context baseContext = IreaderApplication.getInstance().getBaseContext();
            Object packageInfo = Util.getField(baseContext, "mPackageInfo");
            sb.append("mPackageInfo: ").append(packageInfo).append(LogHelper.SEPARATOR);
            Object resource = Util.getField(packageInfo, "mResources");
            sb.append("mResources: ").append(resource).append(LogHelper.SEPARATOR);
            sb.append("NowResources: ").append(mNowResources).append(LogHelper.SEPARATOR);
            sb.append("BaseResources: ").append(super.getBaseContext().getResources()).append(LogHelper.SEPARATOR);

            sb.append("NowClassLoader: ").append(instance.mClassLoader).append(LogHelper.SEPARATOR);
            sb.append("BaseClassLoader: ").append(super.getBaseContext().getClassLoader()).append(LogHelper.SEPARATOR);

            // A ResourcesWrapper contributes its original asset manager; any other type is logged
            // as replaced.
            if (resource instanceof ResourcesWrapper) {
                AssetManager assetManager = ((ResourcesWrapper) resource).getOriginalAssets();
                sb.append("org assetManager: ").append(assetManager).append(LogHelper.SEPARATOR);
            } else {
                sb.append("Resource is replaced!").append(LogHelper.SEPARATOR);
            }

            // If resource is not a Resources, this cast throws, and the catch below keeps the
            // partial report and stores the throwable.
            AssetManager assetManager = ((Resources) resource).getAssets();
            sb.append("now assetManager: ").append(assetManager).append(LogHelper.SEPARATOR);

            // isUpToDate is read by reflection, and asset paths are listed only when it returns
            // false.
            Method methodIsUpToDate = Util.getMethod(AssetManager.class, "isUpToDate");
            boolean isUpToDate = (boolean) methodIsUpToDate.invoke(assetManager);

            sb.append("AssetManager isUpToDate: ").append(isUpToDate).append(LogHelper.SEPARATOR);
            if (!isUpToDate) {
                Method methodGetStringBlockCount;
                // On API 28 and up, the paths come from getApkAssets; isUpToDate and getAssetPath
                // are looked up once on the class of the first element and reused for each
                // element, and an empty array throws into the catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    methodGetStringBlockCount = Util.getMethod(AssetManager.class, "getApkAssets");
                    Object[] value = (Object[]) methodGetStringBlockCount.invoke(assetManager);
                    methodIsUpToDate = Util.getMethod(value[0].getClass(), "isUpToDate");
                    methodGetStringBlockCount = Util.getMethod(value[0].getClass(), "getAssetPath");
                    for (Object o : value) {
                        isUpToDate = (boolean) methodIsUpToDate.invoke(o);
                        sb.append("isUpToDate: ").append(isUpToDate);

                        String assetPath = (String) methodGetStringBlockCount.invoke(o);
                        sb.append(", AssetPath: ").append(assetPath).append(LogHelper.SEPARATOR);
                    }
                } else {
                    // Before API 28, cookies are numbered from 1 to count inclusive; each path
                    // that is a regular file also gets its modified time and size.
                    methodGetStringBlockCount = Util.getMethod(AssetManager.class, "getStringBlockCount");
                    Method methodGetCookieName = Util.getMethod(AssetManager.class, "getCookieName", int.class);
                    int count = (int) methodGetStringBlockCount.invoke(assetManager);
                    sb.append("AssetPath: ").append(LogHelper.SEPARATOR);
                    for (int i = 1; i <= count; i++) {
                        String assetPath = (String) methodGetCookieName.invoke(assetManager, i);
                        File assetFile = new File(assetPath);
                        if (assetFile.isFile()) {
                            sb.append(DATE.getDateYMDHMSSSS(assetFile.lastModified()))
                                    .append(", ").append(assetFile.length());
                        }
                        sb.append(", ").append(assetPath).append(LogHelper.SEPARATOR);
                    }
                }
            }
        } catch (Throwable th) {
            // The report is still sent after a failure, with this throwable as the cause of the
            // custom crash.
            throwable = th;
            LOG.D("LOG", th.getMessage());
        }

        // When the process name equals the package name the report is always logged; otherwise a
        // custom crash is thrown only when the current millis mod 50 is 0, e.g. 1000 or 1050 but
        // not 1001, about one call in fifty.
        if (getPackageName().equals(mProcessName)) {
            LogHelper.report("attachBaseContext2times --> " + sb.toString(), "attachBaseContext2times");
        } else {
            // 只上报2%部分数据
            if (System.currentTimeMillis() % 50 < 1) {
                CrashHandler.throwCustomCrash(new Exception("attachBaseContext2times --> " + sb.toString(), throwable));
            }
        }
    }

    /**
     * Scans the running processes for this pid; it returns the literal string "null" rather than
     * null when no entry matches or the lookup throws.
     */
    private static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return "null";
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        AppAgent.onTrace("onCreate", true);
        super.onCreate();
        // Marks APP that onCreate has run.
        APP.mCalledOnCreate = true;
        // getAppContext returns null until this line has run.
        mAppContext = new ContextProxy(this);
        mUiThread = Thread.currentThread();
        // The handler binds to the thread running onCreate, so posted work lands on the same
        // thread stored in mUiThread.
        mHandler = new MessageHandler();

        // oaid
        IdentityHelper.init(this, false, isMainProcess, new IdentityHelper.Callback() {
            @Override
            public boolean isNetworkDown() {
                return !NetworkUtil.isNetworkConnected();
            }

            @Override
            public void reportMessage(String message) {
                PluginRely.captureMessage(message);
            }

            @Override
            public boolean isOaidForbidden() {
                return DeviceInfor.forbidLoadOaid();
            }

            @Override
            public boolean hasOaid() {
                return DeviceIdentity.hasOaid();
            }

            @Override
            public void reportException(Throwable throwable) {
                PluginRely.captureException(throwable);
            }

            @Override
            public boolean hasDeviceId() {
                return DeviceIdentity.hasDeviceId();
            }
        });

        // The hook runs after super.onCreate and identity init.
        ContextProxy.hook(this);
        APP.initBEvent();

        // Android9 及以上在子线程中初始化WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            APP.initWebViewThread();
        }

        // 主进程中安装assets里的插件
        if ("com.syhzx.qbFree".equals(mProcessName)) {
            PluginManager.installAssetPluginOnThread();
        }

        AppAgent.onTrace("onCreate", false);
    }

    /**
     * Runs inline on the UI thread; from any other thread it is posted, so it has not run yet when
     * this method returns.
     */
    final public void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != mUiThread)
            mHandler.post(runnable);
        else
            runnable.run();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // bindService, stopService and startService all pass their intent through IntentRewriter
        // first.
        return super.bindService(IntentRewriter.rewrite(this, service), conn, flags);
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 110 is handled; every other message is ignored.
            if (msg.what == 110) {
                if (APP.getCurrActivity() instanceof ActivityBase) {
                    ((ActivityBase) APP.getCurrActivity()).hideProgressDialog();
                }
                String position = null;
                String touFangPosition = "none";
                // A fromTouFang value other than null or "none" produces a position from
                // core.createPosition(0, 1, false) and is forwarded; otherwise the position stays
                // null and "none" is passed.
                if (msg.getData().getString("fromTouFang") != null && !msg.getData().getString("fromTouFang").equals("none")) {
                    position = core.createPosition(0, 1, false);
                    touFangPosition = msg.getData().getString("fromTouFang");
                }
                String chapterCid = msg.getData().getString(Activity_BookBrowser_TXT.KEY_CHAPTER_ID);
                // 如果当前在阅读界面 && 书籍章节ID为空 时，不会跳转阅读界面
                if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT && TextUtils.isEmpty(chapterCid)) {
                    return;
                }
                if (ReadingGuard.isLocked()) {
                    return;
                }
                // The flag is raised before openBook and clearBookStatus runs after it; Bundle
                // keys that are absent arrive as 0, false or null.
                Activity_BookBrowser_TXT.isOpeningBook = true;
                BookOpener.openBook(msg.getData().getString("BookPathName"), msg.getData().getInt("BookId"),
                        msg.getData().getInt("ChapID"), msg.getData().getBoolean("OnlineRead"),
                        false, msg.getData().getBoolean("FromWeb"),
                        msg.getData().getBoolean("startShelef"),//是否需要切换书架标签
                        msg.getData().getBoolean(Activity_BookBrowser_TXT.KEY_ORIGINAL_TEXT),
                        msg.getData().getInt(Activity_BookBrowser_TXT.KEY_JUMP_NOTE),//是否跳转笔记浮层
                        msg.getData().getInt(Activity_BookBrowser_TXT.KEY_JUMP_IDEA),//是否跳转想法浮层
                        msg.getData().getString(Activity_BookBrowser_TXT.KEY_SECTION_ID),//单节id
                        msg.getData().getInt(Activity_BookBrowser_TXT.KEY_JUMP_LISTEN),//是否跳转听书
                        msg.getData().getString(Activity_BookBrowser_TXT.KEY_CHAPTER_ID),//章节id
                        msg.getData().getString(Activity_BookBrowser_TXT.KEY_CHAPTER_OFFSET),//章节链接偏移量
                        position,
                        touFangPosition
                );
                APP.clearBookStatus();
            }
        }
    }

    /**
     * 重写 IreaderApplication 的 getResources
     */
    @Override
    public Resources getResources() {
        // With no current resources it reports a crash and returns the base ones. Otherwise, when
        // the base context's resources differ, mNowResources is written into its mResources field,
        // so the next call finds them equal and skips the write.
        if (getNowResources() == null) {
            CrashHandler.throwCustomCrash(new Exception("mNowResources is null"));
            return super.getResources();
        }

        if (super.getResources() != getNowResources()) {
            ReflectUtil.setField(getBaseContext(), "mResources", getNowResources());
        }

        return getNowResources();
    }

    /**
     * 重写 IreaderApplication 的 getAssets
     */
    @Override
    public AssetManager getAssets() {
        // Assets follow mNowResources whenever it is set.
        if (getNowResources() != null) {
            return getNowResources().getAssets();
        }
        return super.getAssets();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs after super has handled the change, and only when both objects exist and differ,
        // giving mNowResources the configuration of mOrgResources.
        if (getNowResources() != null && mOrgResources != null && getNowResources() != mOrgResources) {
            getNowResources().updateConfiguration(mOrgResources.getConfiguration(), mOrgResources.getDisplayMetrics());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch first broadcasts a copy of the intent's extras with action "startActivity"
        // and a hasComponent flag that is true for explicit intents.
        Intent broadcast = new Intent();
        broadcast.putExtras(intent);
        broadcast.putExtra("hasComponent", intent.getComponent() != null);
        broadcast.setAction("startActivity");
        ActionManager.sendBroadcast(broadcast);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        Intent broadcast = new Intent();
        broadcast.putExtras(intent);
        broadcast.putExtra("hasComponent", intent.getComponent() != null);
        broadcast.setAction("startActivity");
        ActionManager.sendBroadcast(broadcast);
        super.startActivity(intent, options);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(IntentRewriter.rewrite(this, name));
    }

    @Override
    public ComponentName startService(Intent service) {
        // A null intent returns null without reaching super.
        if (service == null) return null;
        ComponentName name;
        try {
            name = super.startService(IntentRewriter.rewrite(this, service));
        } catch (Exception e) {
            // On any exception the caller gets null, as for a service that was not started,
            // instead of the exception.
            return null;
        }
        return name;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mClassLoader != null)
            return mClassLoader;
        else
            return super.getClassLoader();
    }

    /**
     * 重写 IreaderApplication 的 getTheme
     */
    @Override
    public Resources.Theme getTheme() {
        // Synchronized on this so two threads cannot swap resources at once. When the resources
        // change, both the base context and this object get the new mResources and a null mTheme,
        // so super.getTheme builds a fresh theme from them.
        synchronized (this) {
            Resources resources = getResources();
            if (resources == null) {
                return super.getTheme();
            }

            if (mMyResources != resources) {
                mMyResources = resources;
                ContextProxy.setField(getBaseContext(), "mResources", resources);
                ContextProxy.setField(getBaseContext(), "mTheme", null);

                ContextProxy.setField(this, "mResources", resources);
                ReflectUtil.setField(this, "mTheme", null);
            }

            return super.getTheme();
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public Object getSystemService(String name) {
        // The inflater's mContext is set to this application, so views it creates use this context
        // with its resource and class loader overrides.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
            inflater.cloneInContext(this);
            ReflectUtil.setField(inflater, "mContext", this);
            return inflater;
        }
        // Any other service lookup that throws returns null, so callers must handle null.
        try {
            return super.getSystemService(name);
        } catch (Throwable throwable) {
            // 捕获所有getSystemService异常，并返回空
            return null;
        }
    }

    /**
     * Returns null until onCreate has created the handler.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
