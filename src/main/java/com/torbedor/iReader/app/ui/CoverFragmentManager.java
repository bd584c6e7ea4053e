package com.torbedor.iReader.app.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * Shows fragments over an activity, each in a container the activity gives.
 */
public class CoverFragmentManager {

    private final FragmentActivity mActivity;

    public CoverFragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Adds the fragment to the container, giving the container an id first if it has none.
     */
    public void startFragment(BaseFragment fragment, ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), fragment).commitAllowingStateLoss();
    }
}
