/*
 * Fragment whose whole view is a LoadingLayout. The loading animation starts when the view is
 * created, and the host stops it with hideLoading.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.ui.animation.LoadingLayout;

public class SelectLoadingFragment extends Fragment {

    private LoadingLayout loadingLayout;

    public void hideLoading(){
        // Guards calls made before onCreateView has created the layout.
        if(loadingLayout != null){
            loadingLayout.stopLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(getContext());
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_fffcfcfc));
        loadingLayout.startLoading();
        return loadingLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
