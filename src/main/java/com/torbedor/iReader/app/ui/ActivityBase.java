package com.torbedor.iReader.app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torbedor.iReader.app.APP;

/**
 * Base of the app's screens: a main-looper handler whose messages go to handleMessage, a
 * progress dialog, and registration as APP's current activity.
 */
public class ActivityBase extends FragmentActivity {

    private ProgressDialog mProgressDialog;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ActivityBase.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrAcvitity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrAcvitity();
    }

    /**
     * A finishing screen is no longer the current activity.
     */
    @Override
    public void finish() {
        super.finish();
        if (APP.getCurrActivity() == this) {
            APP.setCurrActivity(null);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        if (APP.getCurrActivity() == this) {
            APP.setCurrActivity(null);
        }
        super.onDestroy();
    }

    public void setCurrAcvitity() {
        APP.setCurrActivity(this);
    }

    /**
     * Whether the swipe-back gesture is on for this screen.
     */
    public boolean isEnableGuesture() {
        return true;
    }

    /**
     * Whether coming back to the app on this screen may show the start ad.
     */
    public boolean isSupportStartShowAd() {
        return true;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Messages sent to getHandler(); subclasses handle their own.
     */
    protected void handleMessage(Message msg) {
    }

    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Whether this screen draws under a transparent status bar.
     */
    public boolean isTransparentStatusBarAble() {
        return false;
    }

    private CoverFragmentManager mCoverFragmentManager;

    public CoverFragmentManager getCoverFragmentManager() {
        if (mCoverFragmentManager == null) {
            mCoverFragmentManager = new CoverFragmentManager(this);
        }
        return mCoverFragmentManager;
    }

    /**
     * The title bar's back arrow; it closes the screen.
     */
    public void onNavigationClick(View view) {
        finish();
    }
}
