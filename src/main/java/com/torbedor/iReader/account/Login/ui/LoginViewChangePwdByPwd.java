/*
 * Builds a vertical form with old-password and new-password fields and a confirm button, using
 * LoginViewPcode's static helpers. A tap passes both texts to the listener set through
 * setListener, without checking them.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import listener.OnChangePwdListener;

/**
 * Changing the password by giving the old one.
 */
public class LoginViewChangePwdByPwd extends LinearLayout {

    private OnChangePwdListener listener;

    public LoginViewChangePwdByPwd(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The combined flags give a masked text field.
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        final EditText oldView = LoginViewPcode.field(this, "请输入原密码", password);
        final EditText newView = LoginViewPcode.field(this, "请输入新密码", password);
        LoginViewPcode.button(this, "确认修改", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener are dropped.
                if (listener != null) {
                    listener.onChangePwd(oldView.getText().toString(), newView.getText().toString());
                }
            }
        });
    }

    public void setListener(OnChangePwdListener listener) {
        this.listener = listener;
    }
}
