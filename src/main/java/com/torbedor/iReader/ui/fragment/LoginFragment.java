/*
 * Drives a login screen that fills one ViewStub (account_stub) with one of three layouts: a
 * code-or-password login pager, a bind-phone or security-verify code form, or a change-password
 * pager. A LoginPresenter is created in onAttach, and every user action goes to it through the
 * listener fields: login, forgotten password, request code, third-party platform and change
 * password. The presenter in turn calls the public show and fill methods here to switch screens or
 * push data into the views. The views behind pcodeView, passwordView and viewPager are built only
 * by showPasswordView or showChangePwdView, so fillSmsCode, refreshPcodeView and setPcodeGetCode
 * assume one of those has run. Each show method inflates the same stub, and a ViewStub can be
 * inflated only once.
 */
package com.torbedor.iReader.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Login.ui.LoginViewBindPhonePcode;
import com.torbedor.iReader.account.Login.ui.LoginViewChangePwdByPwd;
import com.torbedor.iReader.account.Login.ui.LoginViewPassword;
import com.torbedor.iReader.account.Login.ui.LoginViewPcode;
import com.torbedor.iReader.account.Login.ui.OnUiPlatformClickListener;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.LoginViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import presenter.LoginPresenter;

import java.util.ArrayList;

import login.LoginUiHelper;

import listener.OnChangePwdListener;
import listener.OnForgetPasswordListener;
import listener.OnPcodeListener;
import listener.OnLoginListener;

import app.toast.SimUtil;
import app.toast.NetworkUtil;

/**
 * 登陆页面
 */
public class LoginFragment extends BaseFragment<LoginPresenter> {

    /**
     * Inflated in onCreateView from account_main; every show method looks up the shared stub and
     * its child views through this root.
     */
    private View rootView;// main view
    /**
     * Assigned only by showPasswordView or showChangePwdView; it stays null for the bind-phone
     * screens, which is why the state save and restore methods check it.
     */
    private LoginViewPager viewPager;// 可滑动的容器
    /**
     * Page 0 of both pagers; also the view whose keyboard is hidden before a login or navigation
     * click.
     */
    private LoginViewPcode pcodeView;// 验证码登录界面
    private LoginViewPassword passwordView;// 密码登录界面
    private CheckBox agreementCheckBox;// 服务协议复选框
    private LoginViewBindPhonePcode bindPhoneView;// 手机验证码登录界面
    private LoginViewChangePwdByPwd changePwdView;// 通过旧密码修改界面

    /**
     * Indices into the pager's page list, which is built in this order: code page first, password
     * (or change-password) page second.
     */
    public static final int PAGE_PCODE = 0;
    public static final int PAGE_PASSWORD = 1;// 密码登陆
    /**
     * The page chosen through switchTypeView, starting at 0 (PAGE_PCODE). It drives
     * updateBottomLayout and the report calls, and is changed only by the switch button because
     * the pagers cannot be swiped.
     */
    private int loginType;// 当前页面序号

    private TextView switchTypeView;// 切换登录方式
    private ImageView weixinView;// 微信图标
    private ImageView sinaView;// 微博图标
    private ImageView qqView;// qq图标
    private LinearLayout bottomLayout;// 用户协议
    private RelativeLayout threePlatformLayout;// 第三方登录

    /**
     * Returned by enableGesture; only showSecurityVerify and showBindPhoneStep set it to true.
     */
    private boolean gestureEnabled = false;

    private TextView newDeviceTipView;
    private TextView phoneLostView;
    private TextView titleView;
    /**
     * Height of the visible window at the last change the keyboard listener acted on; 0 means no
     * measurement has been taken yet.
     */
    private int lastWindowHeight;
    /**
     * Kept so that onDestroy can detach it, because it is registered on the activity's decor view
     * rather than on this fragment's own views.
     */
    private OnGlobalLayoutListener windowHeightListener;

    /**
     * 监听账号密码登录事件
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(LoginType type, String name, String pass) {

            // The keyboard belongs to the code page, so it is closed before the presenter takes
            // over. The call is skipped on screens where pcodeView was never built.
            if (pcodeView != null) {
                pcodeView.hideKeyboard();
            }
            mPresenter.login(type, name, pass, "");

        }
    };

    /**
     * 监听忘记密码事件
     */
    private OnForgetPasswordListener forgetPasswordListener = new OnForgetPasswordListener() {
        @Override
        public void onForgetPassword() {
            mPresenter.forgetPassword();
        }
    };

    /**
     * 监听获取验证码事件
     */
    private OnPcodeListener pcodeListener = new OnPcodeListener() {
        @Override
        public void onGetCode(String phoneNumber, int model) {
            // With no network, a toast is shown and the presenter is never asked for a code.
            if (NetworkUtil.isNetworkUnavailable()) {
                APP.showToast("请检查网络连接");
                return;
            }
            mPresenter.requestPcode(phoneNumber, model, false);
        }
    };

    /**
     * 第三方平台登录点击
     */
    private OnClickListener platformClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the clicked view by identity against the three platform icons; a click from
            // any other view does nothing.
            if (v == weixinView) {
                mPresenter.loginByPlatform(OnUiPlatformClickListener.Platform.weixin);
            } else if (v == qqView) {
                mPresenter.loginByPlatform(OnUiPlatformClickListener.Platform.qq);
            } else if (v == sinaView) {
                mPresenter.loginByPlatform(OnUiPlatformClickListener.Platform.sina);
            }
        }
    };

    /**
     * 修改旧密码监听器
     */
    private OnChangePwdListener changePwdListener = new OnChangePwdListener() {
        @Override
        public void onChangePwd(String oldPass, String newPass) {
            mPresenter.changePassword(oldPass, newPass);
        }
    };

    /**
     * Copies the caller's bundle into a new Bundle, so later changes to the caller's bundle do not
     * reach the arguments. A null bundle leaves the arguments unset.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        if (bundle != null) {
            Bundle arguments = new Bundle();
            arguments.putAll(bundle);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter is created here, before onCreateView. The listener fields read mPresenter
        // only when they fire, so they always see this instance.
        setPresenter(new LoginPresenter(this));
    }

    @Override
    public boolean onBackPress() {
        // Whether the back press is consumed is decided entirely by the presenter.
        return this.mPresenter.handleBackPress();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, which is what the InflateParams suppression covers.
        rootView = inflater.inflate(R.layout.account_main, null);

        // When the stored fast-login flag is set, the root slides in from the left for 400 ms. The
        // animation starts 100 ms after creation, posted through the view so it runs once the view
        // is queued on the UI thread.
        boolean isFastLogin = SPHelper.getInstance().getBoolean("is_fast_login_success", false);
        if (isFastLogin) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
                    slideIn.setDuration(400);
                    rootView.startAnimation(slideIn);
                }
            }, 100);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only showPasswordView registers this listener, so on the other screens there is nothing
        // to remove.
        if (windowHeightListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(windowHeightListener);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The result's "phone" extra goes into the password page; it is ignored when there is no
        // data or the login pager was never built.
        if (data != null && passwordView != null) {
            passwordView.setPhoneNum(data.getStringExtra("phone"));
        }
    }

    @Override
    public void onNavigationClick(View view) {
        // Same order as the login listener: close the code page's keyboard, then let the presenter
        // handle the navigation click.
        if (pcodeView != null) {
            pcodeView.hideKeyboard();
        }
        mPresenter.handleNavigationClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only when a pager exists. The password page's phone number and password
        // are stored with the page index under "index", "name" and "password".
        if (viewPager != null) {
            outState.putInt("index", viewPager.getCurrentItem());

            if (passwordView != null) {
                outState.putString("name", passwordView.getPhoneNum());
                outState.putString("password", passwordView.getPassword());
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && viewPager != null) {
            // Jumps to the saved page without animation, then resizes the pager for it. A missing
            // "index" reads as 0, which is the code page.
            viewPager.setCurrentItem(savedInstanceState.getInt("index"), false);

            viewPager.resetHeight(savedInstanceState.getInt("index"));
            if (passwordView != null) {
                passwordView.setPhoneNum(savedInstanceState.getString("name"));
                passwordView.setPassword(savedInstanceState.getString("password"));
            }
        }
    }

    /**
     * The flag chooses the label set: true for the login pager built in showPasswordView, false
     * for the change-password pager built in showChangePwdView.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean passwordMode;

        public PageChangeListener(boolean passwordMode) {
            this.passwordMode = passwordMode;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (passwordMode) {

                // The label always offers the other mode. On the code page it offers
                // account-and-password login; on the password page it shows the login_with_pcode
                // string.
                switchTypeView.setText(position == PAGE_PCODE ? "账号密码登录" : getResources().getString(
                        R.string.login_with_pcode));
                // 如果是验证码登录界面
                if (position == PAGE_PCODE) {
                    // Only landing on the code page calls the show and hide hooks; selecting the
                    // password page calls neither.
                    pcodeView.onPageShown();
                    passwordView.onPageHidden();

                }
            } else {

                // In change-password mode, page 0 offers changing by the old password and page 1
                // offers phone recovery; only showing page 1 is reported, as page 2.
                switchTypeView.setText(position == 0 ? "通过验证原密码修改" : "手机号找回密码");
                if (position == 1) {
                    LoginUiHelper.reportPageShow(2);
                }
            }

        }

    }

    // 显示未绑定手机号界面
    public void showPcodeView(boolean keepKeyboardHidden) {

        // The bind-phone screens keep the toolbar visible, whereas showPasswordView hides it.
        mToolbar.setVisibility(View.VISIBLE);

        // The stub is inflated first because the form, tip, lost-phone and title views exist only
        // after inflation.
        ViewStub vBind = (ViewStub) rootView.findViewById(R.id.account_stub);
        vBind.setLayoutResource(R.layout.account_main_bindphone);
        vBind.inflate();

        bindPhoneView = (LoginViewBindPhonePcode) rootView.findViewById(R.id.login_pcode);
        bindPhoneView.setPresenter(mPresenter);
        bindPhoneView.setLoginListener(loginListener);
        bindPhoneView.setPcodeListener(pcodeListener);
        bindPhoneView.setSubmitName(getResources().getString(R.string.btn_ok));
        // When keepKeyboardHidden is true nothing is called here; showSecurityVerify then sets the
        // flag to true itself.
        if (!keepKeyboardHidden) {
            bindPhoneView.setNotShowKeyboard(false);
        }
        newDeviceTipView = (TextView) rootView.findViewById(R.id.login_new_divice_tip);
        phoneLostView = (TextView) rootView.findViewById(R.id.login_phone_lost);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    /**
     * Reuses the code form for a risk check: the phone number is fixed and cannot be edited, and a
     * null or empty phone becomes "".
     */
    public void showSecurityVerify(String phone) {
        showPcodeView(true);
        bindPhoneView.setPhoneNum(TextUtils.isEmpty(phone) ? "" : phone);
        bindPhoneView.setNameEditable(false);
        bindPhoneView.setNotShowKeyboard(true);
        gestureEnabled = true;
        newDeviceTipView.setVisibility(View.VISIBLE);
        newDeviceTipView.setText("您的账号存在风险，为了账号安全请进行安全认证");
        titleView.setText("登录安全验证");
        phoneLostView.setVisibility(View.VISIBLE);
        // Offers a lost-phone path that hands control to the presenter.
        phoneLostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onPhoneLost();
            }
        });

        // Reports that the code-verification page was shown.
        EventMapData data = new EventMapData();
        data.page_type = "account_code";
        data.page_name = "验证码校验账号";
        data.cli_res_type = "show";
        Util.showEvent(data);
    }

    /**
     * Unlike showSecurityVerify, the phone field stays editable and the title and lost-phone link
     * are left as the layout sets them.
     */
    public void showBindPhoneStep() {
        showPcodeView(false);
        bindPhoneView.setNotShowKeyboard(false);
        newDeviceTipView.setVisibility(View.VISIBLE);
        gestureEnabled = true;

        EventMapData data = new EventMapData();
        data.page_type = "account_phone";
        data.page_name = "手机号校验账号";
        data.cli_res_type = "show";
        Util.showEvent(data);
    }

    // 显示登录界面
    public void showPasswordView() {

        // The toolbar and divider are hidden, and the stub is pinned to the parent's bottom before
        // inflation. ViewStub passes its own layout params to the inflated layout, so the login
        // sheet sits at the bottom.
        mToolbar.setVisibility(View.GONE);

        ViewStub vLogin = (ViewStub) rootView.findViewById(R.id.account_stub);
        rootView.findViewById(R.id.divider).setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLogin.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vLogin.setLayoutParams(layoutParams);
        vLogin.setLayoutResource(R.layout.account_main_login);
        vLogin.inflate();

        vLogin.requestFocus();

        // The same fast-login flag read in onCreateView is passed into the code page's
        // constructor.
        boolean isFastLogin = SPHelper.getInstance().getBoolean("is_fast_login_success", false);
        pcodeView = new LoginViewPcode(getActivity(), isFastLogin);

        pcodeView.setPresenter(mPresenter);
        passwordView = new LoginViewPassword(getActivity());

        viewPager = (LoginViewPager) rootView.findViewById(R.id.login_content);
        // Swiping is off, so pages change only through switchTypeView. This keeps loginType equal
        // to the current item.
        viewPager.setCanScroll(false);
        // The order here must match PAGE_PCODE = 0 and PAGE_PASSWORD = 1.
        ArrayList<View> adapterList = new ArrayList<View>();
        adapterList.add(pcodeView);
        adapterList.add(passwordView);
        viewPager.setAdapter(new ViewListPagerAdapter(adapterList));

        weixinView = (ImageView) rootView.findViewById(R.id.account_block_threeplatform_weixin);
        sinaView = (ImageView) rootView.findViewById(R.id.account_block_threeplatform_sina_weibo);
        qqView = (ImageView) rootView.findViewById(R.id.account_block_threeplatform_tencent_qq);
        weixinView.setOnClickListener(platformClickListener);
        sinaView.setOnClickListener(platformClickListener);
        qqView.setOnClickListener(platformClickListener);

        // Click listeners are set on all three icons, but only the WeChat icon stays visible.
        sinaView.setVisibility(View.GONE);
        qqView.setVisibility(View.GONE);

        switchTypeView = (TextView) rootView.findViewById(R.id.account_main_switchlogintype);

        pcodeView.setLoginListener(loginListener);
        pcodeView.setPcodeListener(pcodeListener);
        pcodeView.setNotShowKeyboard(false);

        passwordView.setLoginListener(loginListener);
        passwordView.setForgetPasswordListener(forgetPasswordListener);
        switchTypeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the two pages. For example, on item 0 loginType becomes 1, the
                // pager is resized for page 1 and then animates to it. On every toggle, in either
                // direction, the phone number typed on the code page is copied into the password
                // page.
                loginType = viewPager.getCurrentItem() == PAGE_PCODE ? PAGE_PASSWORD : PAGE_PCODE;
                viewPager.resetHeight(loginType);
                viewPager.setCurrentItem(loginType, true);
                if (pcodeView != null) {
                    String phoneNum = pcodeView.getPhoneNum();
                    fillPasswordPhone(phoneNum);
                }
                updateBottomLayout();
                LoginUiHelper.reportLoginTypeShow(loginType);
            }

        });
        viewPager.setOnPageChangeListener(new PageChangeListener(true));

        // The pager starts on item 0, so the label and the first report match the code page.
        switchTypeView.setText("账号密码登录");
        LoginUiHelper.reportLoginTypeShow(PAGE_PCODE);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        threePlatformLayout = (RelativeLayout) rootView.findViewById(R.id.threeplatform_layout);
        View emptyView = rootView.findViewById(R.id.ll_empty);
        TextView useAgreementView = (TextView) rootView.findViewById(R.id.useAgreement);// 用户协议
        useAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        useAgreementView.getPaint().setAntiAlias(true);

        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.chb_agreement_policy);
        // A tap anywhere in the bottom bar toggles the checkbox and mirrors its new state into the
        // code page.
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                pcodeView.setCheck(agreementCheckBox.isChecked());
            }
        });
        TextView privacyPolicyView = (TextView) rootView.findViewById(R.id.privacyPolicy);// 隐私政策
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setAntiAlias(true);

        useAgreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUiHelper.reportUserAgreementClick(loginType);
                mPresenter.openUserAgreement();
            }
        });

        TextView agreeTextView = (TextView) rootView.findViewById(R.id.useAgreeTv);
        String text = agreeTextView.getContext().getResources().getString(R.string.agree_login);
        // If the agree_login string contains both phrases, they become coloured tappable links
        // inside one sentence; otherwise the separate underlined links are shown.
        if (text != null && text.contains("隐私政策") && text.contains("用户协议")) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // indexOf finds the first occurrence of each phrase, and each phrase is 4 characters
            // long, hence the +4. For example, in 登录即同意用户协议和隐私政策 the user agreement spans [5, 9)
            // and the privacy policy spans [10, 14).
            int privacyPolicyIndex = text.indexOf("隐私政策");
            int userAgreementIndex = text.indexOf("用户协议");

            final int linkColor = agreeTextView.getContext().getResources().getColor(R.color.colorAccent);

            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    LoginUiHelper.reportPrivacyPolicyClick(loginType);
                    mPresenter.openPrivacyPolicy();

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // ClickableSpan's default drawing paints the text in linkColor and underlines
                    // it, so linkColor is set to the accent colour before super runs.
                    ds.linkColor = linkColor;
                    super.updateDrawState(ds);
                }
            };
            spannableString.setSpan(span1, privacyPolicyIndex, privacyPolicyIndex + 4,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1ForgroundSpan = new ForegroundColorSpan(linkColor);
            spannableString.setSpan(span1ForgroundSpan, privacyPolicyIndex, privacyPolicyIndex + 4,
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    LoginUiHelper.reportUserAgreementClick(loginType);
                    mPresenter.openUserAgreement();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = linkColor;
                    super.updateDrawState(ds);
                }
            };
            spannableString.setSpan(span2, userAgreementIndex, userAgreementIndex + 4,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span2ForgroundSpan = new ForegroundColorSpan(linkColor);
            spannableString.setSpan(span2ForgroundSpan, userAgreementIndex, userAgreementIndex + 4,
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

            agreeTextView.setText(spannableString);
            agreeTextView.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans,
            // and their onClick never runs.
            agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Fallback when the sentence lacks either phrase: both standalone links are shown
            // instead.
            useAgreementView.setVisibility(View.VISIBLE);
            privacyPolicyView.setVisibility(View.VISIBLE);
        }

        // Tapping the empty area clears the dim background and closes the screen. The local
        // rootView here is the R.id.rootView view found through the fragment, not the inflated
        // rootView field.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View rootView = findViewById(R.id.rootView);
                if (rootView != null) {
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }
                finish();
            }
        });
        privacyPolicyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUiHelper.reportPrivacyPolicyClick(loginType);
                mPresenter.openPrivacyPolicy();
            }
        });

        updateBottomLayout();

        // Watches the visible window height so that content is scrolled above the soft keyboard.
        final View decorView = getActivity().getWindow().getDecorView();
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(windowHeightListener = new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                final int windowHeight = rect.height();

                // The first callback only records a baseline; equal heights are ignored.
                if (lastWindowHeight == 0) {
                    lastWindowHeight = windowHeight;
                    return;
                } else if (lastWindowHeight == windowHeight) {
                    return;
                }

                // 键盘弹出时上移内容，收起时复位
                if ((lastWindowHeight - windowHeight) > 200) {
                    int diffHeight = lastWindowHeight - windowHeight;
                    rootView.scrollTo(0, diffHeight);
                    lastWindowHeight = windowHeight;
                } else if (windowHeight - lastWindowHeight > 200) {
                    lastWindowHeight = windowHeight;
                    rootView.scrollTo(0, 0);
                }

            }
        });
        showRootBackgroundDelayed();
    }

    /**
     * Serves a fixed list of views that are already built. instantiateItem adds the view to the
     * container and returns it as its own key, so isViewFromObject is a plain identity test.
     */
    public class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public ViewListPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Requires pcodeView to exist. It fills in the received SMS code, resets the get-code button
     * to no progress, clickable with empty text, and then notifies the page.
     */
    public void fillSmsCode(String code) {
        pcodeView.setSMSCode(code);
        pcodeView.setGetCode(false, true, "");
        pcodeView.onSmsCodeFilled();
    }

    public void fillPasswordPhone(String phoneNumber) {
        if (passwordView != null) {
            passwordView.setPhoneNum(phoneNumber);
        }
    }

    /**
     * Uses the SIM number only when it is non-empty and not "Unknown" (any case), and only if the
     * code page's phone field is still empty, so typed input is never overwritten.
     */
    public void fillPcodePhone() {
        String phoneNumber = SimUtil.getPhoneNumber(getActivity());
        if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equalsIgnoreCase("Unknown")) {
            if (pcodeView != null && TextUtils.isEmpty(pcodeView.getPhoneNum())) {
                if (pcodeView != null) {
                    pcodeView.setPhoneNum(phoneNumber);
                }
            }
        }
    }

    /**
     * After 210 ms the root gets 0x80000000, which is black at about half opacity, to dim what
     * lies behind the sheet; nothing happens if R.id.rootView is absent.
     */
    public void showRootBackgroundDelayed() {
        final View rootView = findViewById(R.id.rootView);
        if (rootView != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.setBackgroundColor(0x80000000);
                }
            }, 210);
        }
    }

    @Override
    public boolean enableGesture() {
        return gestureEnabled;
    }

    public void clearRootBackground() {
        View rootView = findViewById(R.id.rootView);
        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void hideRootBackground() {
        final View rootView = findViewById(R.id.rootView);
        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Picks the bottom layout from loginType. On the code page with the agreement hidden, the
     * third-party block is pinned 23 dp above the parent's bottom. That rule is not removed when
     * the password page is shown; the password page only changes visibility.
     */
    public void updateBottomLayout() {
        switch (loginType) {
        case PAGE_PCODE:
            if (LoginUiHelper.isAgreementHidden()) {
                bottomLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) threePlatformLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = Util.dipToPixel2(getActivity(), 23);
                threePlatformLayout.setLayoutParams(layoutParams);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            break;
        case PAGE_PASSWORD:
            if (LoginUiHelper.isAgreementHidden()) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Change-password screen: page 0 is a code form with the phone preset from the argument, and
     * page 1 changes the password using the old one. The code page is always built with true for
     * the constructor flag.
     */
    public void showChangePwdView(String phone) {
        ViewStub vChangePwd = (ViewStub) rootView.findViewById(R.id.account_stub);
        vChangePwd.setLayoutResource(R.layout.account_main_changepwd);
        vChangePwd.inflate();
        vChangePwd.requestFocus();

        pcodeView = new LoginViewPcode(getActivity(), true);
        changePwdView = new LoginViewChangePwdByPwd(getActivity());

        viewPager = (LoginViewPager) rootView.findViewById(R.id.login_content);
        viewPager.setCanScroll(false);
        ArrayList<View> adapterList = new ArrayList<View>();
        adapterList.add(pcodeView);
        adapterList.add(changePwdView);
        viewPager.setAdapter(new ViewListPagerAdapter(adapterList));

        switchTypeView = (TextView) rootView.findViewById(R.id.account_main_switchlogintype);
        pcodeView.setPhoneNum(phone);// 要修改密码的手机号
        pcodeView.onPhoneNumPreset();
        pcodeView.setLoginListener(loginListener);
        pcodeView.setPcodeListener(pcodeListener);
        pcodeView.requestFocus();
        pcodeView.setNotShowKeyboard(false);

        changePwdView.setListener(changePwdListener);

        switchTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the login screen, but loginType only moves the pager; the
                // bottom layout and reports are not touched.
                loginType = viewPager.getCurrentItem() == 0 ? 1 : 0;
                viewPager.setCurrentItem(loginType, true);
                viewPager.resetHeight(loginType);
            }
        });
        viewPager.setOnPageChangeListener(new PageChangeListener(false));// 每页滑动监听，切换都有监听事件
        switchTypeView.setText("通过验证原密码修改");
    }

    /**
     * Shows the code-failure area. When the agreement is hidden the pager is set to 260 dp tall,
     * which relies on the pager's parent being a LinearLayout for the cast to succeed.
     */
    public void refreshPcodeView() {
        pcodeView.setCodeFailVisible(View.VISIBLE);
        if (LoginUiHelper.isAgreementHidden() && viewPager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = Util.dipToPixel2(260);
            viewPager.setLayoutParams(layoutParams);
        }
        pcodeView.onCodeFailShown();
    }

    /**
     * Passes the get-code button state straight through to the code page, which must already
     * exist.
     */
    public void setPcodeGetCode(boolean showProgressBar, boolean clickable, String text) {
        pcodeView.setGetCode(showProgressBar, clickable, text);
    }
}
