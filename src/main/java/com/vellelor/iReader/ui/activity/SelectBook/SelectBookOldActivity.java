package com.vellelor.iReader.ui.activity.SelectBook;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.plugin.PluginRely;

import preference.PreferenceSelector;

/**
 * The first-run reading preference page. It leaves for the main page on skip or confirm; a
 * placement answer may finish it at any time.
 */
public class SelectBookOldActivity extends ActivityBase implements SelectCategoryOldFragment.OnCategorySelectedListener {

    public static final int MSG_CATEGORY = 920020;

    /**
     * The mask of skip, "随便看看": every category.
     */
    public static final int CATEGORY_ALL = 31;

    private SelectLoadingFragment mLoadingFragment;

    /**
     * The last category the page reported; the fragment has already saved it.
     */
    private int mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectCategoryOldFragment fragment = new SelectCategoryOldFragment();
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what != MSG_CATEGORY || !(msg.obj instanceof Integer)) {
            return;
        }
        mCategory = (Integer) msg.obj;
        if (mCategory == CATEGORY_ALL) {
            PreferenceSelector.getInstance().select(mCategory);
            leave();
        }
    }

    @Override
    public void onCategorySelected(int category) {
        mLoadingFragment = new SelectLoadingFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mLoadingFragment)
                .commitAllowingStateLoss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                leave();
            }
        });
    }

    /**
     * Marks the guide done and opens the main page, unless a placement answer has already
     * finished this page.
     */
    private void leave() {
        if (isFinishing()) {
            return;
        }
        GuideUtil.setShowGuide();
        PluginRely.jumpToMainPage(this, 0);
        if (mLoadingFragment != null) {
            mLoadingFragment.hideLoading();
        }
        finish();
    }
}
