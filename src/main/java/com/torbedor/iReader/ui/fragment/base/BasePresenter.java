package com.torbedor.iReader.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment's presenter; BaseFragment hands it the fragment's created view.
 */
public class BasePresenter<V extends BaseFragment> {

    private final V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView.isAdded();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
}
