/*
 * A phone-number entry view for code-based login or binding. It inflates its layout, and its text
 * and focus listeners animate a tip label and enable the get-code button only while
 * Util.isPhoneNumber accepts the field. Code requests go out through OnPcodeListener.onGetCode
 * with type 0 from the get-code button and type 1 from the voice-code listener after a
 * confirmation dialog. The agreement checkbox and links appear according to
 * LoginUiHelper.isAgreementEnabled, and the presenter supplied through setPresenter opens the
 * policy pages and the agreement dialog. tipRaised is shared state that keeps the text watcher's
 * animation and the focus listener's reverse animation alternating.
 */
package com.torbedor.iReader.account.Login.ui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DeleteEditText;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import presenter.LoginPresenter;

import login.LoginUiHelper;

import listener.OnPcodeListener;
import listener.OnLoginListener;

public class LoginViewBindPhonePcode extends LinearLayout {

    /**
     * May be null; agreement link clicks and the agreement prompt only act once it is set.
     */
    private LoginPresenter presenter;
    private TextView phoneTipView;
    private DeleteEditText phoneEditText;
    private CheckBox agreementCheckBox;
    private LinearLayout getCodeLayout;
    private OnLoginListener loginListener;
    /**
     * Set true by a get-code click or setGetCode, and reset to false by setCodeFailVisible.
     */
    private boolean codeRequested = false;
    /**
     * True once the tip label has animated up; the focus listener clears it when the field is left
     * empty.
     */
    private boolean tipRaised;
    private LinearLayout agreementLayout;
    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private AlertDialogController dialogController;
    private OnPcodeListener pcodeListener;

    /**
     * Defaults to true, so views built from XML always take focus in showKeyboard; the first
     * constructor can turn this off.
     */
    private boolean autoFocus = true;
    private boolean notShowKeyboard;
    private Context context;
    /**
     * Fetched lazily in hideKeyboard, and replaced on each showKeyboard run.
     */
    private InputMethodManager inputMethodManager;

    public LoginViewBindPhonePcode(Context context, boolean autoFocus) {
        super(context);
        this.autoFocus = autoFocus;
        initView(context);
    }

    public LoginViewBindPhonePcode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private boolean isAlwaysTrue() {
        return true;
    }

    /**
     * Plays the tip animation once when text first appears at the start of an empty field.
     * tipRaised stops it from replaying until focus is lost with the field empty.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        // Created on first use and reused for every later run.
        private AnimatorSet animator;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int
            count) {
            // Fires when the change starts at index 0 of a non-empty text: typing the first digit
            // into an empty field gives start 0 and length 1, while editing the third digit gives
            // start 2 and is ignored.
            if (start == 0 && s != null && s.length() != 0) {//首次输入
                if (!tipRaised) {
                    if (animator == null) {
                        animator = Util.getAnimator(phoneTipView);
                    }
                    animator.start();
                    tipRaised = true;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
            after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checked after every change, so deleting a digit from a valid number disables the
            // get-code button again.
            getCodeLayout.setEnabled(isPhoneValid());
        }
    };

    private TextWatcher blankTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int
            count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
            after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The click is reported even without a listener; codeRequested and the request itself, with
     * type 0, depend on pcodeListener being set. The layout is only enabled while the number is
     * valid.
     */
    private View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //验证码点击报备
            LoginUiHelper.reportGetCodeClick();
            if (pcodeListener != null) {
                codeRequested = true;
                pcodeListener.onGetCode(phoneEditText.getEditable().toString(), 0);
            }
            BEvent.event("FeatureCode.Unreach");
        }
    };

    /**
     * Validates on its own because it does not depend on the get-code layout's enabled state. The
     * dialog controller is created once and reused, and only a confirm sends the type 1 request.
     */
    private View.OnClickListener voiceCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isPhoneValid()) {
                APP.showToast("请输入正确手机号码");
            } else {
                if (dialogController == null) dialogController = new AlertDialogController();
                dialogController.setListenerResult(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int type, Object msg) {
                        if (type == AlertDialogController.EVENT_CONFIRM) {
                            pcodeListener.onGetCode(phoneEditText.getEditable().toString(), 1);
                        }
                    }
                });
                dialogController.showDialog(getContext(), "语音验证码将以电话形式通知到您，请注意接听", "语音验证码");
            }
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a presenter, agreements enabled and the box unchecked, the click only prompts.
            // A confirm ticks the box, provided the view is still attached to an activity, and
            // does not continue the login, so the user must click again.
            if (presenter != null && LoginUiHelper.isAgreementEnabled() && !agreementCheckBox.isChecked()) {
                //登录协议报备
                LoginUiHelper.reportAgreementState(0);
                presenter.showAgreementDialog(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int type, Object msg) {
                        if (type == AlertDialogController.EVENT_CANCEL) {
                            // 统计用户点击取消
                            LoginUiHelper.reportAgreementCancel();
                            return;
                        }

                        if (presenter == null) {
                            return;
                        }
                        if (!presenter.isViewAttached() || presenter.getView().getActivity() == null) {
                            return;
                        }
                        if (type == AlertDialogController.EVENT_CONFIRM) {
                            //登录协议报备
                            LoginUiHelper.reportAgreementConfirm();
                            agreementCheckBox.setChecked(true);
                        }
                    }
                });
                return;
            }

            // Reached only when the agreement check passes or does not apply; the report differs
            // by whether agreements are enabled.
            if (LoginUiHelper.isAgreementEnabled()) {
                LoginUiHelper.reportAgreementState(1);
            } else {
                LoginUiHelper.reportLogin("0");
            }
        }
    };

    /**
     * Inflates into this view itself. The get-code layout starts disabled until the watcher sees a
     * valid number.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater
            .inflate(R.layout.account_login_bindphone, this, true);
        phoneEditText = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_name);
        phoneTipView = (TextView) findViewById(R.id.tv_small_account);
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps input at 20 characters.
        phoneEditText.setMaxLength(20);
        getCodeLayout = (LinearLayout) findViewById(R.id.ll_get_code);
        getCodeLayout.setEnabled(false);
        getCodeLayout.setOnClickListener(getCodeClickListener);
        phoneEditText
            .addTextWatcher(phoneTextWatcher);

        // When focus leaves an empty field after the tip was raised, this plays the reverse
        // animation and clears tipRaised, so the next first character animates again.
        phoneEditText.setTextFoucsChangedListener(new OnFocusChangeListener() {

            private AnimatorSet animator;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && phoneEditText.getEditText() != null
                        && phoneEditText.getEditText().length() == 0) {
                    if (tipRaised) {
                        if (animator == null) {
                            animator = Util.getBigAnimator(phoneTipView);
                        }
                        animator.start();
                        tipRaised = false;
                    }
                }
            }
        });

        agreementLayout = (LinearLayout) findViewById(R.id.ali_agreement_policy_content);
        agreementCheckBox = (CheckBox) findViewById(R.id.chb_agreement_policy);
        userAgreementView = (TextView) findViewById(R.id.ali_user_agreement);
        // Underline and anti-aliasing are set through each link's Paint flags.
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.getPaint().setAntiAlias(true);
        privacyPolicyView = (TextView) findViewById(R.id.ali_privacy_policy);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setAntiAlias(true);
        initAgreementLinks();
    }

    /**
     * The parent container is deselected and disabled along with the field.
     */
    public void disablePhoneInput() {
        phoneEditText.setEnabled(false);
        ViewGroup parent = (ViewGroup) phoneEditText.getParent();
        parent.setSelected(false);
        parent.setEnabled(false);
    }

    /**
     * Returns null when the field is missing; getPhoneNumber returns "" in that case instead.
     */
    public EditText getPhoneInputView() {
        if (phoneEditText != null) return phoneEditText.getEditText();
        return null;
    }

    public String getPhoneNumber() {
        return phoneEditText != null ? phoneEditText.getTextString() : "";
    }

    /**
     * The argument is ignored; only codeRequested is reset.
     */
    public void setCodeFailVisible(int visible) {
        codeRequested = false;
    }

    /**
     * All three arguments are ignored; only codeRequested is set.
     */
    public void setGetCode(boolean isSuccess, boolean isVoice, String backMessage) {
        codeRequested = true;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Focus is cleared before focusability changes, and the text color and delete affordance
     * follow the same flag.
     */
    public void setNameEditable(boolean enable) {
        EditText ed = phoneEditText.getEditText();
        ed.clearFocus();
        ed.setFocusable(enable);
        ed.setEnabled(enable);
        ed.setFocusableInTouchMode(enable);
        ed.setTextColor(getResources().getColor(enable ? R.color.login_text : R.color.color_common_text_disable));
        phoneEditText.setEnabelDelete(enable);
    }

    /**
     * Passing false opens the keyboard at once; passing true only records the choice.
     */
    public void setNotShowKeyboard(boolean notShowKeyboard) {
        this.notShowKeyboard = notShowKeyboard;
        if (!notShowKeyboard) {
            showKeyboard();
        }
    }

    public void setPcodeListener(OnPcodeListener pcodeListener) {
        this.pcodeListener = pcodeListener;
    }

    /**
     * Null or empty input is ignored. Every "+86" is removed, so "+86123" becomes "123", and the
     * cursor moves to the end. setText runs the text watcher, which updates the tip animation and
     * the button state.
     */
    public void setPhoneNum(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.contains("+86")) {
                phoneNum = phoneNum.replace("+86", "");
            }
            phoneEditText.setText(phoneNum);
            phoneEditText
                .setSelection(phoneEditText.getTextLength());
        }
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSMSCode(String code) {

    }

    public void setSubmitName(String name) {

    }

    /**
     * Unlike setPhoneNum, the text is set as given with no stripping or cursor move.
     */
    public void setUserName(String userName) {
        phoneEditText.setText(userName);
    }

    public void clearState() {

    }

    public void hideAgreement() {
        agreementLayout.setVisibility(View.GONE);
    }

    /**
     * Empty text fails before Util.isPhoneNumber is consulted.
     */
    private boolean isPhoneValid() {
        String phoneStr = phoneEditText.getEditable().toString();
        if (!TextUtils.isEmpty(phoneStr)
            && Util.isPhoneNumber(phoneStr))
            return true;
        else
            return false;
    }

    /**
     * Hides the keyboard only while the input method manager reports itself active.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
    }

    /**
     * Visibility is decided when this runs. The link handlers read presenter at click time, so a
     * presenter set later still works.
     */
    public void initAgreementLinks() {
        if (LoginUiHelper.isAgreementEnabled()) {
            agreementLayout.setVisibility(View.VISIBLE);
            userAgreementView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.openUserAgreement();
                    }
                }
            });
            privacyPolicyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.openPrivacyPolicy();
                    }
                }
            });
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when autoFocus is false. Otherwise it focuses the field and, 400 ms later on
     * the field's queue, forces the soft keyboard to show and toggles it.
     */
    public void showKeyboard() {
        if (autoFocus) {
            phoneEditText.requestFocus();
            phoneEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(phoneEditText, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 400);
        }
    }
}
