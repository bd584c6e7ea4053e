package com.torbedor.iReader.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * A screen fragment with a presenter. Its layout may hold a title bar ("toolbar") whose
 * "toolbar_back" goes to the activity's onNavigationClick.
 */
public class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;
    protected View mToolbar;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.toolbar);
        if (mToolbar == null) {
            mToolbar = new View(getContext());
        }
        View back = view.findViewById(R.id.toolbar_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof ActivityBase) {
                        ((ActivityBase) getActivity()).onNavigationClick(v);
                    }
                }
            });
        }
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * A view of this fragment, or null while it has no view.
     */
    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /**
     * Ends the activity that shows this fragment.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * true when the fragment consumed the back press.
     */
    public boolean onBackPress() {
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * The result of a page this fragment started for a result.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNavigationClick(View view) {
    }

    /**
     * Whether a swipe may close this fragment.
     */
    public boolean enableGesture() {
        return true;
    }

    /**
     * The activity's login succeeded and it is about to close.
     */
    public void onLoginSuccess() {
    }
}
