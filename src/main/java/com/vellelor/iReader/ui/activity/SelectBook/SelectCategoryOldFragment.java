/*
 * Shows a reading-preference screen where the user taps a boy or girl category card, or a skip
 * entry, and then confirms. Each tap goes through onClick to selectCategory. A real choice marks
 * the matching entry in the category list, saves the list through CategoryRepository and posts
 * MSG_CATEGORY to the host activity's handler. Skipping posts CATEGORY_ALL instead.
 * selectedCategory is the shared state: it enables the confirm button, and it is passed to the
 * OnCategorySelectedListener when the fade-out started by a confirm press ends. onCreateView has
 * to run initViews first, because initData binds the listeners and loads the list that
 * selectCategory later walks.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.placement.PlacementManager;

import app.analytics.SensorsTracker;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.HttpChannel;

import java.util.ArrayList;

import org.json.JSONObject;

import sp.HttpEventListener;

import za.Category;
import za.CategoryRepository;
import za.PreferenceTracker;
import za.RewardAdPresenter;

import zm.FlowBidItem;

public class SelectCategoryOldFragment extends Fragment implements View.OnClickListener {

    /**
     * The flags are distinct powers of two, so each one is a separate bit. Only FLAG_BOY,
     * FLAG_GIRL and FLAG_PUBLISH get their own case in bindCategoryView and in the name switch of
     * selectCategory.
     */
    public static final int FLAG_BOY = 1;
    public static final int FLAG_GIRL = 2;
    public static final int FLAG_PUBLISH = 4;
    public static final int FLAG_CARTOON = 8;
    public static final int FLAG_MEDIA = 16;

    private static final long ANIMATION_DURATION = 300;


    private ViewGroup boyLayout;
    private ViewGroup girlLayout;


    /**
     * initData sets this to true on API 16 and above. The default listener in animateView then
     * puts the animated view on a hardware layer while the animation runs and removes the layer
     * when it ends.
     */
    private boolean useLayerType = false;

    /**
     * Filled by initData from CategoryRepository. selectCategory walks this list, so it must be
     * loaded before any category click is handled.
     */
    private ArrayList<Category> categories;

    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView contentView;

    private String boyTitle;
    private String girlTitle;
    private String publishTitle;
    private String cartoonTitle;
    private String mediaTitle;

    private String boyContent;
    private String girlContent;
    private String publishContent;
    private String cartoonContent;
    private String mediaContent;


    /**
     * onResume fills this lazily and adds the page name and type keys. Because the field is
     * public, a caller can set it beforehand, and onResume then uses that bundle as it is.
     */
    public Bundle pageArguments;//页面跟踪

    private View skipLayout;

    private Button confirmButton;


    /**
     * 0 means nothing has been chosen yet, and the confirm button is enabled only while this is
     * above 0. The skip path never changes it.
     */
    private int selectedCategory;

    @SuppressLint("InflateParams")
    private void initViews(View view, LayoutInflater inflater) {
        scrollView = view.findViewById(R.id.select_category_scroll);
        // Inflated with no parent, which is why the lint warning is suppressed. It replaces
        // everything in the scroll view, because a ScrollView holds only one direct child.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fragment_splash_girl_old_layout, null);
        scrollView.removeAllViews();
        scrollView.addView(contentLayout);

        boyLayout = contentLayout.findViewById(R.id.layout_category_boy);
        girlLayout = contentLayout.findViewById(R.id.layout_category_girl);
        skipLayout = contentLayout.findViewById(R.id.layout_category_skip);
        confirmButton = view.findViewById(R.id.btn_select);
        // Must come after the three layouts and the button are looked up, because initData binds
        // text to them and sets their click listeners.
        initData();
        // Assumes the host is an ActivityBase. When the status bar is transparent, the top padding
        // equals the status bar height so the content starts below the bar.
        if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            view.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Tells the host activity to show all categories, then raises the FlowBidItem pending flag if
     * it is not already set.
     */
    private void skipCategory() {
        // 跳过选择
        Message msg = Message.obtain();
        msg.what = SelectBookOldActivity.MSG_CATEGORY;
        msg.obj = SelectBookOldActivity.CATEGORY_ALL;
        ActivityBase activity = (ActivityBase) getActivity();
        activity.getHandler().sendMessage(msg);
        if (!FlowBidItem.getInstance().isPending()) {
            FlowBidItem.getInstance().setPending(true);
        }
    }

    private void initData() {
        boyTitle = getResources().getString(R.string.splash_category_text_boy);
        girlTitle = getResources().getString(R.string.splash_category_text_girl);
        publishTitle = getResources().getString(R.string.splash_category_text_publish);
        cartoonTitle = getResources().getString(R.string.splash_category_text_cartoon);
        mediaTitle = getResources().getString(R.string.splash_category_text_media);

        boyContent = getResources().getString(R.string.splash_category_text_content_boy);
        girlContent = getResources().getString(R.string.splash_category_text_content_girl);
        publishContent = getResources().getString(R.string.splash_category_text_content_publish);
        cartoonContent = getResources().getString(R.string.splash_category_text_content_cartoon);
        mediaContent = getResources().getString(R.string.splash_category_text_content_media);


        // Resetting to 0 here is what leaves the confirm button disabled below until a card is
        // tapped.
        selectedCategory = 0;

        bindCategoryView(boyLayout, boyTitle, boyContent, FLAG_BOY);
        bindCategoryView(girlLayout, girlTitle, girlContent, FLAG_GIRL);

        confirmButton.setEnabled(selectedCategory > 0);
        confirmButton.setOnClickListener(this);
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            useLayerType = true;
        }

        categories = CategoryRepository.loadCategories();

    }

    /**
     * Sets a card's title and content text and chooses its drawables from the category and
     * Util.isMiDuFree(). A null layout is skipped. The titleView and contentView fields are
     * overwritten on every call, so after initData they point at the girl card.
     */
    private void bindCategoryView(ViewGroup categoryLayout, String title, String content, int category) {
        if (categoryLayout == null) {
            return;
        }

        titleView = categoryLayout.findViewById(R.id.splash_category_title);
        contentView = categoryLayout.findViewById(R.id.splash_category_content);

        View bg = categoryLayout.findViewById(R.id.item_splash_bg);
        View bgRight = categoryLayout.findViewById(R.id.item_splash_bg_right);

        titleView.setText(title);
        contentView.setText(content);

        switch (category) {
            case FLAG_BOY:
                // In this mode the card gets separate left and right background halves plus
                // matching title and content colours. Otherwise only the single background gets a
                // drawable, and the text colours stay as they were.
                if (Util.isMiDuFree()) {
                    if (bg != null) {
                        bg.setBackgroundResource(R.drawable.bg_splash_categroy_man_left);
                    }
                    if (bgRight != null) {
                        bgRight.setBackgroundResource(R.drawable.bg_splash_categroy_man_right);
                    }
                    if (titleView != null) {
                        titleView.setTextColor(0xffa4825a);
                    }
                    if (contentView != null) {
                        contentView.setTextColor(0xffa4825a);
                    }
                } else {
                    if (bg != null) {
                        bg.setBackgroundResource(R.drawable.ic_preference_man);
                    }
                }
                break;

            case FLAG_GIRL:

                if (Util.isMiDuFree()) {
                    if (bg != null) {
                        bg.setBackgroundResource(R.drawable.bg_splash_categroy_woman_left);
                    }
                    if (bgRight != null) {
                        bgRight.setBackgroundResource(R.drawable.bg_splash_categroy_woman_right);
                    }
                    if (titleView != null) {
                        titleView.setTextColor(0xffe3617c);
                    }
                    if (contentView != null) {
                        contentView.setTextColor(0xffe3617c);
                    }
                } else {
                    if (bg != null) {
                        bg.setBackgroundResource(R.drawable.ic_preference_woman);
                    }
                }
                break;

            // Publish cards change only their background. Any other flag leaves the card's
            // drawables untouched.
            case FLAG_PUBLISH:
                if (bg != null) {
                    bg.setBackgroundResource(R.drawable.ic_preference_publish);
                }

                break;
            default:
                break;
        }

    }


    /**
     * Handles one tap. The view argument is not read. For example, onClick passes -1 for skip:
     * that takes the first branch and records the skip label, and selectedCategory keeps its
     * previous value.
     */
    public void selectCategory(View view, int category) {
        String name = "";
        if (category <= 0) {
            skipCategory();
            PreferenceTracker.trackSelection(String.valueOf(1), name = "随便看看");
        } else {
            selectedCategory = category;
            // A new presenter is built for each selection. Its payload, carrying this category id,
            // becomes the message sent to the host below.
            RewardAdPresenter presenter = new RewardAdPresenter();
            presenter.reset();
            presenter.setCategoryId(category);
            // Marks only the entries whose id equals the chosen flag and clears every other entry.
            // If no id matches, all entries end up cleared.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId() == category) {
                    categories.get(i).setSelected(true);
                } else {
                    categories.get(i).setSelected(false);
                }
            }
            // The save runs through an HTTP listener. Only EVENT_FINISHED sets the pending flag,
            // and it does so 500 ms later on the application handler. Other statuses do nothing,
            // and so does a null handler.
            CategoryRepository.saveCategories(categories, new HttpEventListener() {
                @Override
                public void onHttpEvent(int status_code, Object out) {
                    switch (status_code) {
                        case HttpChannel.EVENT_FINISHED: {
                            if (IreaderApplication.getInstance().getHandler() != null) {
                                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlowBidItem.getInstance().setPending(true);
                                    }
                                }, 500);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            });


            // Sent straight away, without waiting for the save above to finish.
            Message msg = Message.obtain();
            msg.what = SelectBookOldActivity.MSG_CATEGORY;
            msg.obj = presenter.buildPayload();
            ActivityBase activity = (ActivityBase) getActivity();
            activity.getHandler().sendMessage(msg);

            // Maps the flag to the label sent to PreferenceTracker. Values outside these cases
            // keep the initial name.
            switch (category) {
                case FLAG_BOY:
                    name = "男生";
                    break;
                case FLAG_GIRL:
                    name = "女生";
                    break;
                case FLAG_PUBLISH:
                    name = "出版";
                    break;
                case SelectBookOldActivity.CATEGORY_ALL:
                    name = "随便看看";
                    break;
                default:
                    break;
            }
            PreferenceTracker.trackSelection(String.valueOf(1), name);
        }
    }


    /**
     * 阅读偏好
     */
    public void trackReadingPreferencePage() {
        // Reports entering the preference page with its name, type and a fixed page key. Any
        // exception from building the JSON or from the tracker is swallowed, so tracking can never
        // interrupt the page.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("page", "阅读偏好");// 页面名称
            jsonObject.putOpt("page_type", "readingpreference");// 页面类型
            jsonObject.putOpt("page_key", "none");// 页面id
            SensorsTracker.track("enter_readingpreference_page", jsonObject);
        } catch (Exception e) {
        }
    }

    public int getSelectedCategory() {
        return selectedCategory;
    }


    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name. An id of 0 means it was not found, and the
        // method then returns 0 padding.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Notified once, with the current selection, after the exit fade finishes.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(int category);
    }

    private OnCategorySelectedListener listener;

    public void setListener(OnCategorySelectedListener l) {
        listener = l;
    }

    public void startFadeIn(View v) {
        // Fades from half opacity to full over 222 ms.
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0F);
        animation.setDuration(222);
        v.startAnimation(animation);
    }


    /**
     * Combines an alpha animation and a translate animation that share one duration and
     * interpolator. If the caller passes a listener, it replaces the default one, so the
     * hardware-layer toggling happens only when listener is null.
     */
    public void animateView(final View view, long animDuration, float startScaleX, float startScaleY, float endScaleX, float endScaleY, float startX, float endX, float startY, float endY, float startAlpha, float endAlpha, Interpolator interpolator, Animation.AnimationListener listener) {

        final AnimationSet animation = new AnimationSet(true);
        animation.setInterpolator(interpolator);

        Animation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);

        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, startX, Animation.RELATIVE_TO_SELF, endX, Animation.RELATIVE_TO_SELF, startY, Animation.RELATIVE_TO_SELF, endY);

        alphaAnimation.setDuration(animDuration);
        translateAnimation.setDuration(animDuration);

        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);
        if (listener != null) {
            animation.setAnimationListener(listener);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (useLayerType) {
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (useLayerType) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        view.startAnimation(animation);

    }


    @Override
    public void onClick(View view) {
        // Drops taps that Util judges to come too fast after the previous one.
        if (Util.inQuickClick()) return;
        switch (view.getId()) {
            case R.id.layout_category_boy:
                selectCategory(boyLayout, FLAG_BOY);
                break;
            case R.id.layout_category_girl:
                selectCategory(girlLayout, FLAG_GIRL);
                break;
            case R.id.layout_category_skip:
                selectCategory(skipLayout, -1);
                break;
            case R.id.btn_select:
                playExitAnimation();
                break;
            default:
                break;
        }
        // Re-checked after every handled tap, including skip and confirm, so the button always
        // reflects selectedCategory.
        confirmButton.setEnabled(selectedCategory > 0);
    }

    /**
     * Fades the scroll view out before reporting the choice. The listener is called only if it has
     * been set and the fragment still has an activity when the animation ends.
     */
    private void playExitAnimation() {

        LinearInterpolator interpolator = new LinearInterpolator();
        // Traced through the arguments: duration 300 ms, all four translation values 0, alpha 1.0
        // down to 0.0. So the only visible change is the fade.
        animateView(scrollView, ANIMATION_DURATION, 0, 0, 0.5f, 0.5f, 0, 0, 0, 0, 1.0f, 0.0f, interpolator, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null && getActivity() != null) {
                    listener.onCategorySelected(getSelectedCategory());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here because the fragment manager adds the
        // returned view itself. The page view is logged only after the views are set up.
        View view = inflater.inflate(R.layout.splash_fragment_select_old_category, container, false);
        initViews(view, inflater);
        PreferenceTracker.trackPageView(String.valueOf(1));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Built only on the first resume. Later resumes reuse the same bundle.
        if (pageArguments == null) {
            pageArguments = getArguments();
            if (pageArguments == null) {
                pageArguments = new Bundle();
            }
            pageArguments.putString("page", "阅读偏好");// 页面名称
            pageArguments.putString("page_type", "readingpreference");// 页面类型
        }
        // The entry event is reported only when PluginRely accepts the page info.
        if (PluginRely.getResultBySetPageInfo(pageArguments)) {
            trackReadingPreferencePage();
        }
        // On API 33 and above, each resume triggers a placement request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_PLACEMENT);
        }
    }

    private int countBits(int b) {
        int i = 0;
        while (b > 0) {
            ++i;
            b &= b - 1;
        }
        return i;
    }
}
