/*
 * Builds the password-login page from LoginViewPcode's static helpers. A login tap sends
 * LoginType.PASSWORD with the current phone and password texts to the login listener. The
 * forgot-password link calls its own listener. A tap does nothing while its listener is unset. The
 * setters let the host prefill both fields, and onPageHidden closes the keyboard.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbedor.iReader.account.LoginType;

import listener.OnForgetPasswordListener;
import listener.OnLoginListener;

/**
 * The password-login page: phone, password, the login button and "forgot password".
 */
public class LoginViewPassword extends LinearLayout {

    /**
     * Both fields are built once in the constructor; the getters and setters act on them directly.
     */
    private final EditText phoneView;
    private final EditText passwordView;
    private OnLoginListener loginListener;
    private OnForgetPasswordListener forgetPasswordListener;

    public LoginViewPassword(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // TYPE_CLASS_PHONE gives a phone keypad.
        phoneView = LoginViewPcode.field(this, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        passwordView = LoginViewPcode.field(this, "请输入密码",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LoginViewPcode.button(this, "登录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    // The texts are read at tap time, so a value prefilled through setPhoneNum or
                    // setPassword is sent if the user leaves it unchanged.
                    loginListener.onLogin(LoginType.PASSWORD, getPhoneNum(), getPassword());
                }
            }
        });
        LoginViewPcode.text(this, "忘记密码？", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetPasswordListener != null) {
                    forgetPasswordListener.onForgetPassword();
                }
            }
        });
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setForgetPasswordListener(OnForgetPasswordListener forgetPasswordListener) {
        this.forgetPasswordListener = forgetPasswordListener;
    }

    public void setPhoneNum(String phone) {
        phoneView.setText(phone);
    }

    public String getPhoneNum() {
        return phoneView.getText().toString();
    }

    public String getPassword() {
        return passwordView.getText().toString();
    }

    public void setPassword(String password) {
        passwordView.setText(password);
    }

    public void onPageHidden() {
        // The keyboard is hidden through the password field's window token, which requires the
        // field to be attached to a window.
        LoginViewPcode.showKeyboard(passwordView, false);
    }
}
