/*
 * Shows a one-page guide screen built in code: a ViewPager holding a single inflated page, inside
 * a full-screen FrameLayout with a white background. The page's start button is the only view
 * given a click listener, and clicking it finishes the activity with a slide out to the right.
 * Back presses are swallowed, so leaving relies on that button. Most lifecycle callbacks wrap
 * their super call in ActivityAgent.onTrace markers: true before the call and false after it.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syhzx.qbFree.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import tn.ThemeConfig;

public class UpdateUserGuideActivity extends ActivityBase implements View.OnClickListener {

    private FrameLayout rootLayout;

    @Override
    public void setCurrAcvitity() {
    }

    @Override
    public void finish() {
        // The exit transition is applied after super.finish, with no enter animation and
        // push_right_out for this screen leaving.
        super.finish();
        Util.overridePendingTransition(this, 0, R.anim.push_right_out);
    }

    @Override
    public boolean isEnableGuesture() {
        // Returning false turns off the base class's gesture handling for this screen.
        return false;
    }

    @Override
    public boolean isSupportStartShowAd() {
        return false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRestart() {
        // The true and false markers bracket super.onRestart so the trace covers just that call.
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onRestart", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // The window and decor view are made transparent so that only rootLayout's white
        // background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        ViewPager viewPager = new ViewPager(this);
        ArrayList<View> listViews = new ArrayList<View>();

        // The page is inflated with the application context and no parent, because the pager
        // adapter adds it later.
        LayoutInflater inflater = LayoutInflater.from(APP.getAppContext());
        View pageView = inflater.inflate(R.layout.select_book_viewpager_second, null);
        View mStartReading = pageView.findViewById(R.id.btn_start);
        mStartReading.setOnClickListener(this);
        listViews.add(pageView);

        // The adapter receives a list holding exactly one page, so the pager cannot be swiped
        // anywhere.
        SelBookPagerAdapter mPagerAdapter = new SelBookPagerAdapter(listViews);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // The pager fills the whole root. Views added after it are drawn on top of it.
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(viewPager, params);

        FrameLayout.LayoutParams paramsBtn = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsBtn.gravity = Gravity.TOP | Gravity.RIGHT;

        paramsBtn.topMargin = Util.dipToPixel2(IreaderApplication.getInstance(), 18 + (ThemeConfig.level >= 2 ? 20 : 0));
        paramsBtn.rightMargin = Util.dipToPixel2(IreaderApplication.getInstance(), 15);

        // When the theme asks for a status bar overlay, a strip as tall as the status bar is laid
        // over the top of the pager in the theme's overlay colour.
        if (ThemeConfig.hasStatusBarOverlay()) {
            FrameLayout.LayoutParams statusbarParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight());
            View statusbar = new View(this);
            statusbar.setBackgroundColor(ThemeConfig.getStatusBarOverlayColor());
            rootLayout.addView(statusbar, statusbarParam);
        }
        rootLayout.setBackgroundColor(getResources().getColor(com.apm.applog.R.color.white));
        // The root built in code becomes the whole content view. No layout file is set for the
        // activity.
        setContentView(rootLayout);
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onCreate", false);

    }

    /**
     * Left empty on purpose so that the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onStart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.vellelor.iReader.ui.activity.SelectBook.UpdateUserGuideActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
