package com.torbedor.iReader.app;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;

import app.analytics.SensorsTracker;
import app.toast.ToastUtil;

/**
 * App-wide state: the application context and the current activity.
 */
public class APP {

    /**
     * Set once Application.onCreate has run.
     */
    public static boolean mCalledOnCreate = false;

    private static Activity mCurrActivity;

    public static Context getAppContext() {
        return IreaderApplication.getInstance();
    }

    public static Activity getCurrActivity() {
        return mCurrActivity;
    }

    public static void setCurrActivity(Activity activity) {
        mCurrActivity = activity;
    }

    public static void showToast(String message) {
        ToastUtil.showToastMessage(message);
    }

    public static void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public static void initBEvent() {
        BEvent.init(getAppContext());
        SensorsTracker.initAnalytics(getAppContext());
    }

    /**
     * Loads WebView's settings once on a worker thread, so the first WebView on the UI thread
     * starts faster.
     */
    public static void initWebViewThread() {
        final Context context = getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebSettings.getDefaultUserAgent(context);
                } catch (Throwable e) {
                    LOG.e("initWebViewThread", e);
                }
            }
        }, "WebViewInit").start();
    }

    /**
     * Ends the "book being opened" state raised before BookOpener.openBook.
     */
    public static void clearBookStatus() {
        Activity_BookBrowser_TXT.isOpeningBook = false;
    }

    private static boolean sSwitchUser;

    /**
     * Set when a login switched to another account.
     */
    public static void setSwitchUser(boolean switchUser) {
        sSwitchUser = switchUser;
    }
}
