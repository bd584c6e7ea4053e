/*
 * Each override except getModuleId forwards to the binder held in the inherited mBinder field, so
 * callers can use the business module through this one object whether or not a binder is present.
 * When mBinder is null, void calls do nothing, processUrl and onJSAction return false, and
 * getReadWidget returns null. Every override apart from getModuleId and init first calls a_2.c().b
 * with the same fixed string. getModuleId returns the fixed id pluginwebdiff_business.
 */
package com.torbedor.iReader.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.module.idriver.business.IBusinessBinder;
import com.torbedor.iReader.module.idriver.business.IReadWidget;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import mc.b_2;

import org.json.JSONObject;

import p6.a_2;

public class BusinessProxy extends Proxy<IBusinessBinder> implements IBusinessBinder {

    @Override
    public String getModuleId() {
        return "pluginwebdiff_business";
    }

    @Override
    public void setLogState(boolean logState) {
        // This a_2.c().b call comes before the null check, so it runs even when no binder is
        // present.
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.setLogState(logState);
        }
    }

    /**
     * Unlike the other forwarding methods here, init skips the a_2.c().b call and only checks
     * mBinder before passing context and groupId on.
     */
    @Override
    public void init(Context context, String groupId) {
        if (mBinder != null) {
            mBinder.init(context, groupId);
        }
    }

    @Override
    public void onFragmentRefresh(BaseFragment fragment, String pSign) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onFragmentRefresh(fragment, pSign);
        }
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onFragmentPause(fragment);
        }
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onFragmentResume(fragment);
        }
    }

    @Override
    public void miaozhenJsExpose(JSONObject json) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.miaozhenJsExpose(json);
        }
    }

    @Override
    public void stop(String signs) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.stop(signs);
        }
    }

    @Override
    public void onFragmentDestroy(BaseFragment fragment) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onFragmentDestroy(fragment);
        }
    }

    @Override
    public boolean processUrl(String url) {
        a_2.c().b("group_id_before_using_businessproxy");
        // With no binder this reports false rather than throwing.
        return mBinder != null ? mBinder.processUrl(url) : false;
    }

    @Override
    public void setWebViewContainer(View webViewContainer, Bundle bundle) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.setWebViewContainer(webViewContainer, bundle);
        }
    }

    @Override
    public void onPageFinish(String url) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onPageFinish(url);
        }
    }

    @Override
    public boolean onJSAction(JavascriptAction jsAction, String url, String signs) {
        a_2.c().b("group_id_before_using_businessproxy");
        // Same fallback as processUrl: false when mBinder is null, otherwise the binder's own
        // answer.
        return mBinder != null ? mBinder.onJSAction(jsAction, url, signs) : false;
    }

    @Override
    public void onExpose(String url) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onExpose(url);
        }
    }

    @Override
    public void onExpose(String url, View adView) {
        a_2.c().b("group_id_before_using_businessproxy");
        // This overload and onClick forward only when b_2.c() also returns true, and otherwise
        // drop the event silently. The one-argument onExpose forwards whenever a binder exists.
        if (mBinder != null && b_2.c()) {
            mBinder.onExpose(url, adView);
        }
    }

    @Override
    public void onJSExpose(String url, View floatImageView) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onJSExpose(url, floatImageView);
        }
    }

    @Override
    public void onJSVideoExpose(String url, View floatImageView) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onJSVideoExpose(url, floatImageView);
        }
    }

    @Override
    public void onVideoExpose(String url, View view, int visible) {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.onVideoExpose(url, view, visible);
        }
    }

    @Override
    public void onClick(String url) {
        a_2.c().b("group_id_before_using_businessproxy");
        // Gated by b_2.c() in the same way as the two-argument onExpose.
        if (mBinder != null && b_2.c()) {
            mBinder.onClick(url);
        }
    }

    @Override
    public void terminateSDK() {
        a_2.c().b("group_id_before_using_businessproxy");
        if (mBinder != null) {
            mBinder.terminateSDK();
        }
    }
    
    @Override
    public IReadWidget getReadWidget(Activity activity, ViewGroup mFrameLayout) {
        a_2.c().b("group_id_before_using_businessproxy");
        // A missing binder yields null, so callers get no widget and must check for it.
        if (mBinder != null) return  mBinder.getReadWidget(activity, mFrameLayout);

        return null;
    }
}
