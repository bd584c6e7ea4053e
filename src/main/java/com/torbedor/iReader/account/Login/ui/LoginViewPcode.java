/*
 * Builds the code-login form in code: a phone field, a row with the code field and the get-code
 * link, a voice-code link, and a login button. Get-code taps ask the code listener with type 0,
 * voice-code taps with type 1, both with the current phone text. Login is guarded: with a
 * presenter set, agreements on and the tick off, it shows the agreement dialog, and only a confirm
 * sets the tick and retries. The static field, text, button and showKeyboard helpers are also used
 * by the other login pages.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import listener.OnLoginListener;
import listener.OnPcodeListener;
import login.LoginUiHelper;
import presenter.LoginPresenter;

/**
 * The code-login page: phone, code with its get-code button, a voice-code offer shown after a
 * failed request, and the login button. With agreements on and unticked, login first asks for
 * consent.
 */
public class LoginViewPcode extends LinearLayout {

    /**
     * Fixed at construction; only setNotShowKeyboard reads it.
     */
    private final boolean autoFocus;
    private final EditText phoneView;
    private final EditText codeView;
    private final TextView getCodeView;
    private final TextView voiceCodeView;
    private LoginPresenter presenter;
    private OnLoginListener loginListener;
    private OnPcodeListener pcodeListener;
    /**
     * Starts false; setCheck sets it either way, and confirming the agreement dialog sets it to
     * true.
     */
    private boolean checked;

    public LoginViewPcode(Context context, boolean autoFocus) {
        super(context);
        this.autoFocus = autoFocus;
        setOrientation(VERTICAL);
        phoneView = field(this, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        LinearLayout codeRow = new LinearLayout(context);
        addView(codeRow);
        codeView = field(codeRow, "请输入验证码", InputType.TYPE_CLASS_NUMBER);
        // Width 0 with weight 1 replaces the full-width params from field(), so the code field
        // takes whatever width the get-code link leaves in the row.
        codeView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        getCodeView = text(codeRow, "获取验证码", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported even when no listener is set.
                LoginUiHelper.reportGetCodeClick();
                if (pcodeListener != null) {
                    // Type 0 here and type 1 from the voice link let the listener tell the two
                    // requests apart.
                    pcodeListener.onGetCode(getPhoneNum(), 0);
                }
            }
        });
        // Starts the link tappable, with its default label.
        setGetCode(false, true, null);
        voiceCodeView = text(this, "收不到验证码？试试语音验证码", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pcodeListener != null) {
                    pcodeListener.onGetCode(getPhoneNum(), 1);
                }
            }
        });
        // Stays hidden until setCodeFailVisible shows it.
        voiceCodeView.setVisibility(GONE);
        button(this, "登录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Without a presenter the agreement check is skipped and the listener is called directly.
        if (presenter != null && LoginUiHelper.isAgreementEnabled() && !checked) {
            // Reports state 0, which is the tick's value on this branch.
            LoginUiHelper.reportAgreementState(0);
            presenter.showAgreementDialog(new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object msg) {
                    if (type == AlertDialogController.EVENT_CONFIRM) {
                        LoginUiHelper.reportAgreementConfirm();
                        // The tick is set before the recursive call, so the retry passes the check
                        // and reaches the listener instead of opening the dialog again.
                        checked = true;
                        login();
                    } else {
                        LoginUiHelper.reportAgreementCancel();
                    }
                }
            });
            return;
        }
        if (loginListener != null) {
            loginListener.onLogin(LoginType.PCODE, getPhoneNum(), codeView.getText().toString());
        }
    }

    /**
     * Adds a full-width, single-line EditText with the given hint and input type; callers may
     * replace its layout params afterwards.
     */
    static EditText field(LinearLayout parent, String hint, int inputType) {
        EditText field = new EditText(parent.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine();
        parent.addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    static TextView text(LinearLayout parent, String text, OnClickListener listener) {
        TextView view = new TextView(parent.getContext());
        // 10 dp is converted to pixels so the padding is the same size on every screen density.
        int padding = Util.dipToPixel2(parent.getContext(), 10);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(parent.getResources().getColor(R.color.colorAccent));
        view.setOnClickListener(listener);
        parent.addView(view);
        return view;
    }

    static Button button(LinearLayout parent, String text, OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Showing focuses the field first so showSoftInput targets it. Hiding uses the field's window
     * token, so it requires the field to be attached.
     */
    static void showKeyboard(EditText field, boolean show) {
        InputMethodManager manager = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            field.requestFocus();
            manager.showSoftInput(field, 0);
        } else {
            manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setPcodeListener(OnPcodeListener pcodeListener) {
        this.pcodeListener = pcodeListener;
    }

    /**
     * false shows the keyboard on the phone field, unless the page was built without autoFocus.
     */
    public void setNotShowKeyboard(boolean notShowKeyboard) {
        // Example: with autoFocus true, setNotShowKeyboard(false) opens the keyboard on the phone
        // field. Passing true, or building with autoFocus false, does nothing; this method never
        // hides the keyboard.
        if (!notShowKeyboard && autoFocus) {
            showKeyboard(phoneView, true);
        }
    }

    public void hideKeyboard() {
        showKeyboard(phoneView, false);
    }

    public void setPhoneNum(String phone) {
        phoneView.setText(phone);
    }

    public String getPhoneNum() {
        return phoneView.getText().toString();
    }

    /**
     * The agreement tick of the form's bottom row.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
    }

    public void setSMSCode(String code) {
        codeView.setText(code);
    }

    /**
     * The get-code button: sending, or tappable or not with a text (empty for its own label).
     */
    public void setGetCode(boolean showProgressBar, boolean clickable, String text) {
        getCodeView.setEnabled(clickable);
        // The progress text takes precedence over text. Example: setGetCode(false, false, "59s")
        // shows "59s" and is not tappable; a null or "" text restores the default label.
        getCodeView.setText(showProgressBar ? "发送中…" : TextUtils.isEmpty(text) ? "获取验证码" : text);
        // The colour follows clickability, so a disabled link also looks disabled.
        getCodeView.setTextColor(getResources().getColor(clickable ? R.color.colorAccent : R.color.color_common_text_disable));
    }

    public void onSmsCodeFilled() {
        // Puts the cursor after the last character; after setSMSCode("1234") it sits at position
        // 4.
        codeView.setSelection(codeView.length());
    }

    public void onPageShown() {
        phoneView.requestFocus();
    }

    /**
     * The phone is given, so the code is what to type next.
     */
    public void onPhoneNumPreset() {
        codeView.requestFocus();
    }

    public void setCodeFailVisible(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        voiceCodeView.setVisibility(visibility);
    }

    public void onCodeFailShown() {
        voiceCodeView.requestFocus();
    }
}
