/*
 * Creates the activity, fetches a wrapper service and passes this activity to it, so all further
 * behaviour comes from that wrapper.
 */
package com.telrono.advlib.ui.front;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.telrono.advlib.common.ServiceManager;
import com.telrono.advlib.core.IAwakenQuietlyActivityWrapper;

/**
 * 三方唤起插件内静默唤起
 *
 */
public class AwakenQuietlyActivity extends FragmentActivity {

    /**
     * 唤起activity的业务逻辑实现类
     */
    private IAwakenQuietlyActivityWrapper wrapper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the wrapper with an empty argument array and keeps it in the field.
        wrapper = ServiceManager.getInstance().getService(IAwakenQuietlyActivityWrapper.class, new Object[0]);
        // If no wrapper comes back, creation finishes with nothing more done.
        if (wrapper != null) {
            wrapper.onCreate(this);
        }
    }
}
