package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import app.analytics.SensorsTracker;
import app.placement.PlacementManager;
import bookshelf.BookShelfAdder;
import launcher.ActivityLauncher;

import org.json.JSONObject;

import io.sentry.Sentry;

public class PluginRely {

    /**
     * Reports to Sentry, and to the log.
     */
    public static void captureMessage(String message) {
        LOG.I("PluginRely", message);
        Sentry.captureMessage(message);
    }

    public static void captureException(Throwable throwable) {
        LOG.E("PluginRely", "exception", throwable);
        Sentry.captureException(throwable);
    }

    public static boolean isLoginSuccess() {
        return !TextUtils.isEmpty(Account.getInstance().getUserName());
    }

    public static final String ACTION_MAIN_PAGE = "com.syhzx.qbFree.action.MAIN_PAGE";

    /**
     * Makes the bundle's page the current analytics page; true when the page changed.
     */
    public static boolean getResultBySetPageInfo(Bundle bundle) {
        return bundle != null && SensorsTracker.updatePageState(bundle);
    }

    /**
     * Puts the book on the shelf once. A placed book is also kept as the last placement, which
     * a second answer with the same book is checked against.
     */
    public static void addToBookShelf(int bookId, boolean fromPlacement) {
        BookShelfAdder.add(bookId, 0, null);
        if (fromPlacement) {
            SPHelperTemp.getInstance().setInt(PlacementManager.BOOK_ID_SOURCE_KEY, bookId);
        }
    }

    /**
     * The "doCommend" command: opens the book of {"Data":{"DownloadInfo":{"FileId","FileName"}}}
     * through the application's open-book message, tagged with the placement channel.
     */
    public static void invokeJavascriptActionDoCommend(String json, String channelTag) {
        try {
            JSONObject info = new JSONObject(json).getJSONObject("Data").getJSONObject("DownloadInfo");
            Handler handler = IreaderApplication.getInstance().getHandler();
            Message msg = handler.obtainMessage(110);
            Bundle data = new Bundle();
            data.putInt("BookId", info.getInt("FileId"));
            data.putString("BookPathName", info.optString("FileName"));
            data.putString("fromTouFang", channelTag);
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            LOG.E("doCommend", String.valueOf(e));
        }
    }

    /**
     * Opens the main page on the given tab.
     */
    public static void jumpToMainPage(Activity activity, int tab) {
        Intent intent = new Intent(ACTION_MAIN_PAGE)
                .setPackage(APP.getAppContext().getPackageName())
                .putExtra("tab", tab);
        ActivityLauncher.startActivity(activity, intent);
    }
}
