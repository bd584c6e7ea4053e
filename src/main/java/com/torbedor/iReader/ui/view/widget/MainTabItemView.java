/*
 * Draws one bottom navigation tab: a themed icon centered above a text label, with an optional red
 * dot, a check-in tag on tab 5 and a daily welfare mark, or hands all drawing to an attached
 * LiveDrawable. Selection goes through setSelected, which starts SelectAnimation. Each animation
 * frame stores its interpolated time in animationProgress, forwards it to the LiveDrawable and
 * invalidates. Icons come from ThemeManager through setTopIconResId and are reloaded in
 * onThemeChanged, along with the colors and the icon size. In both icons and tabColors, index 0 is
 * drawn while unselected and index 1 while selected.
 */
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.util.TimeUtils;

import mo.RedPointTab;

import ro.TabItem;
import ro.LiveTabDrawable;
import ro.LiveDrawable;

public class MainTabItemView extends View implements OnThemeChangedListener, TabItem, RedPointTab {
    /**
     * Preference key holding the time tab 5 was last drawn while selected; drawWelfareMark
     * compares it with the current time.
     */
    private static final String WELFARE_MARK_KEY = "tab_welfare_mark";
    /**
     * Radius for three of the four corners of the check-in tag, fed into cornerRadii.
     */
    private static final int cornerRadius = Util.dipToPixel2(7);
    private String bottomText;
    private int tabIndex;
    private Paint textPaint = new Paint();
    private Paint badgePaint = new Paint();
    // 图标需要切换， 所以使用Drawable
    private Drawable[] icons = new Drawable[2];

    private Rect textBounds = new Rect();
    private Rect iconBounds = new Rect();

    /**
     * Label colors, also used as icon tints: index 0 for the unselected state and index 1 for the
     * selected state, both read from ThemeManager in init and onThemeChanged.
     */
    private int[] tabColors = new int[2];

    private Rect spareRect1 = new Rect();
    private Rect spareRect2 = new Rect();

    private Drawable spareDrawable1; // 备用Drawable1
    private Drawable spareDrawable2; // 备用Drawable2

    /**
     * Resource ids kept so onThemeChanged can reload the icons for a new theme; selectedIconResId
     * fills icons[0], which onDraw shows while the tab is unselected.
     */
    private int selectedIconResId;
    private int unselectedIconResId;

    private SelectAnimation selectAnimation;
    /**
     * Fraction from 0 to 1 of the select animation, written by SelectAnimation on each frame and
     * reset to 0 on deselect.
     */
    private float animationProgress = 0;

    private final int dip1Px = Util.dipToPixel(getContext(), 1);
    private final int dip2Px = Util.dipToPixel(getContext(), 2);
    private final int dip3Px = Util.dipToPixel(getContext(), 3);
    private final int dip4Px = Util.dipToPixel(getContext(), 4);
    private final int dip5Px = Util.dipToPixel(getContext(), 5);
    private final int dip8Px = Util.dipToPixel(getContext(), 8);
    private final int dip10Point6Px = Util.dipToPixel(getContext(), 10.6f);
    private final int dip3Point5Px = Util.dipToPixel(getContext(), 3.5f);
    private final int dip6Point2Px = Util.dipToPixel(getContext(), 6.2f);
    private final int dip10Px = Util.dipToPixel(getContext(), 10);
    private final int dip0Point8Px = Util.dipToPixel(getContext(), 0.8f);
    private final int dip6Point5Px = Util.dipToPixel(getContext(), 6.5f);
    private final int dip8Point7Px = Util.dipToPixel(getContext(), 8.7f);
    /**
     * Leftward shift of the welfare mark from the icon's right edge, so the bitmap overlaps the
     * icon's top-right corner.
     */
    private int badgeOffsetPx = Util.dipToPixel(getContext(), 6);


    private int dip11Px = Util.dipToPixel(getContext(), 11);
    private int dip14Px = Util.dipToPixel(getContext(), 14);
    private int dip2Point7Px = Util.dipToPixel(getContext(), 2.7f);
    private int dip3Point7Px = Util.dipToPixel(getContext(), 3.7f);
    private int dip4Point3Px = Util.dipToPixel(getContext(), 4.3f);
    private int dip4Point7Px = Util.dipToPixel(getContext(), 4.7f);
    private int dip5Point7Px = Util.dipToPixel(getContext(), 5.7f);

    /**
     * When false, setSelected changes state without starting SelectAnimation; it comes from the
     * shelf_tab_is_anim theme boolean or from setTabIsDefAnim.
     */
    private boolean defaultAnimEnabled = true;


    /**
     * When set, onDraw draws only this drawable's three layers and skips the icon, label and
     * badges; onMeasure passes it the measured size.
     */
    private LiveDrawable liveDrawable;
    private boolean redPointShow;
    private int redPointType;// 为 1 时第 5 个 tab 只画红点，不画签到标签
    private boolean selected;

    /**
     * tabIndex is assigned before init because init decides from it whether to allocate the
     * check-in tag objects.
     */
    public MainTabItemView(Context context, int tabIndex) {
        super(context);
        this.tabIndex = tabIndex;
        init();
    }

    /**
     * Static accessors through which SelectAnimation reads and writes the outer view's progress
     * and drawable.
     */
    public static float getAnimationProgress(MainTabItemView mainTabItemView) {
        return mainTabItemView.animationProgress;
    }

    public static float setAnimationProgress(MainTabItemView mainTabItemView, float animationProgress) {
        mainTabItemView.animationProgress = animationProgress;
        return mainTabItemView.animationProgress;
    }

    public static LiveDrawable getLiveDrawable(MainTabItemView mainTabItemView) {
        return mainTabItemView.liveDrawable;
    }

    private Paint tabPaint;

    private void init() {
        setClickable(true);
        tabColors[0] = ThemeManager.getInstance().getColor(R.color.bottom_tab_color);
        // Wood themes use a dedicated selected color; every other theme uses the theme font color.
        tabColors[1] = ThemeManager.getInstance().getColor(ThemeManager.getInstance().getBoolean(R.bool.is_wood)?R.color.theme_color_tab_select:R.color.theme_color_font);

        textPaint.setTextSize(Util.dipToPixel2(getContext(), 11));
        textPaint.setAntiAlias(true);
        badgePaint.setColor(getResources().getColor(R.color.barcode_light_on_color));
        badgePaint.setAntiAlias(true);
        // 使用 ThemeManager修改样式

        iconSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_tab_size);
        // Set to the unselected tab color here.
        tabPaint = new Paint();
        tabPaint.setColor(tabColors[0]);

        defaultAnimEnabled = ThemeManager.getInstance().getBoolean(R.bool.shelf_tab_is_anim);
        refreshTheme();
        // redPointType still holds its default 0 during construction, so this allocates the tag
        // objects for tab 5; layoutSignRect and drawCheckInText check these fields for null before
        // using them.
        if (tabIndex == 5 && redPointType != 1) {
            signRect = new RectF();
            signPath = new Path();
            // Path radii run in pairs for top-left, top-right, bottom-right and bottom-left, so
            // the tag keeps a square bottom-left corner next to the icon and rounds the other
            // three.
            cornerRadii = new float[]{cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0};
            initSignTextPaint();
        }
    }

    public Paint signTextPaint;
    private RectF signRect;//签到框的绘制Rect
    private Path signPath;

    private void initSignTextPaint() {
        signTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        signTextPaint.setTextSize(Util.dipToPixel4(9));
        signTextPaint.setColor(Color.parseColor("#FFFFFFFF"));
        // Center alignment lets drawText take the tag's center x directly.
        signTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float[] cornerRadii;//签到角

    /**
     * Computes a 25dp square centered like the icon and raised 1dp into iconClipRect, then places
     * the check-in tag against its right edge: 28dp wide and 14dp tall, with its bottom 14dp above
     * the square's bottom. onDraw calls it on every frame, so the tag follows size and label
     * changes.
     */
    private void layoutSignRect() {
        int h = Util.dipToPixel2(25);
        int offsetTop = -Util.dipToPixel2(1);
        iconClipRect.left = (getWidth() - h) / 2;
        // For example, with height 60, a 25px square, text height 12 and dip3Px 3, top =
        // (60-25-12-3)/2 - 1 = 9.
        iconClipRect.top = (getHeight() - h - textBounds.height() - dip3Px) / 2 + offsetTop;
        iconClipRect.right = iconClipRect.left + h;
        iconClipRect.bottom = iconClipRect.top + h;
        if (tabIndex == 5 && redPointType != 1) {
            if (signRect == null || cornerRadii == null) {
                return;
            }
            // The tag extends past this view's right edge, so the parent must not clip its
            // children or its padding, or the tag would be cut off.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setClipChildren(false);
                ((ViewGroup) getParent()).setClipToPadding(false);
            }
            signRect.left = iconClipRect.right;
            signRect.right = signRect.left + Util.dipToPixel2(28);
            signRect.bottom = iconClipRect.bottom - Util.dipToPixel2(14);
            signRect.top = signRect.bottom - Util.dipToPixel2(14);
            signPath.reset();
            signPath.addRoundRect(signRect, cornerRadii, Path.Direction.CW);
        }
    }


    private void refreshTheme() {

    }

    /**
     * Applies no transform of its own: it only feeds interpolatedTime, which runs from 0 to 1 over
     * the duration chosen in setSelected, into animationProgress and the LiveDrawable, then
     * invalidates so the next frame redraws.
     */
    public class SelectAnimation extends Animation {
        private SelectAnimation() {
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            setAnimationProgress(MainTabItemView.this, interpolatedTime);
            if (getLiveDrawable(MainTabItemView.this) != null) {
                getLiveDrawable(MainTabItemView.this).setProgress(getAnimationProgress(MainTabItemView.this));
            }
            invalidate();
        }
    }


    /**
     * Fills the tag path with the theme font color and centers the label inside it.
     */
    private void drawCheckInText(Canvas canvas) {
        if (signPath != null && badgePaint != null && signTextPaint != null && signRect != null) {
            // The red dot sets its own color back before it is drawn.
            badgePaint.setColor(getResources().getColor(R.color.theme_color_font));
            canvas.drawPath(signPath, badgePaint);

            Paint.FontMetrics fontMetrics = signTextPaint.getFontMetrics();
            float bottom = fontMetrics.bottom;
            // Offset from the box center to the baseline that centers the glyphs vertically; for
            // example, top -10 and bottom 3 give (3+10)/2-3 = 3.5, so the baseline sits 3.5px
            // below centerY.
            float y = (bottom - fontMetrics.top) / 2 - bottom;
            float baseline = signRect.centerY() + y;
            canvas.drawText("签到", signRect.centerX(), baseline, signTextPaint);
        }
    }

    private int iconSize;

    /**
     * Square that serves only as the anchor for the check-in tag; layoutSignRect recomputes it.
     */
    private final Rect iconClipRect = new Rect();

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // A LiveDrawable replaces all of the default drawing below.
        if (liveDrawable != null) {
            liveDrawable.drawBackground(c);
            liveDrawable.drawContent(c);
            liveDrawable.drawForeground(c);
            return;
        }
        // The icons array always has length 2, so only a null label stops drawing here; the chosen
        // icon entry must already have been filled by setTopIconResId or onThemeChanged.
        if (icons.length == 0 || bottomText == null) {// 当前未设置任何ICON或文字信息
            return;
        }
        final int color = tabColors[selected ? 1 : 0];
        Drawable icon = icons[selected ? 1 : 0];
        textPaint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);
        // Centers the icon, a 3dp gap and the text as one block; with width 100, height 60,
        // iconSize 24, text height 12 and dip3Px 3, left = 38 and top = (60-24-12-3)/2 = 10.
        iconBounds.left = (getWidth() - iconSize) / 2;
        iconBounds.top = (getHeight() - iconSize - textBounds.height() - dip3Px) / 2;
        iconBounds.right = iconBounds.left + iconSize;
        iconBounds.bottom = iconBounds.top + iconSize;

        // The tag layout uses the textBounds height measured just above.
        layoutSignRect();


        icon.setBounds(iconBounds);
        icon.draw(c);

        textBounds.left = (getWidth() - textBounds.width()) / 2;
        // ascent is negative, so subtracting it moves the baseline one ascent below the gap; with
        // icon bottom 34, dip3Px 3 and ascent -10, the baseline is at 47. textBounds is reused
        // here to hold the drawing position.
        textBounds.top = (int) (iconBounds.bottom + dip3Px - textPaint.ascent());
        // Tab 2, when selected, uses a fixed ARGB color, but only under the default theme and
        // outside free mode.
        if (selected && tabIndex == 2 && ThemeManager.getInstance().isDefaultTheme() && !freeMode) {
            textPaint.setColor(Color.parseColor("#FFCCA872"));
        } else {
            textPaint.setColor(color);
        }
        c.drawText(bottomText, textBounds.left, textBounds.top, textPaint);
        if (redPointShow) {
            // Tab 5 shows the check-in tag in place of the dot unless redPointType is 1.
            if (tabIndex == 5 && redPointType != 1) {
                drawCheckInText(c);
            } else {
                // The color is reset because drawCheckInText leaves badgePaint set to the theme
                // font color.
                badgePaint.setColor(getResources().getColor(R.color.barcode_light_on_color));
                // Dot with a radius of 3dp, centered on the icon's top-right corner.
                c.drawCircle(iconBounds.right, iconBounds.top, dip3Px, badgePaint);
            }
        }

        drawWelfareMark(c);
    }


    private void drawPlaceholder(Canvas c) {

    }

    /**
     * Applies only to tab 5. A draw while the tab is selected stores the current time, so the mark
     * shows only when TimeUtils.isSameDate reports that the stored time and now fall on different
     * dates. The bitmap is decoded from resources on every draw that shows it, and a null result
     * is skipped.
     */
    private void drawWelfareMark(Canvas c) {
        //tab福利标记
        if (tabIndex == 5) {
            if (selected) {
                SPHelperTemp.getInstance().setLong(WELFARE_MARK_KEY, System.currentTimeMillis());
            }
            long mark = SPHelperTemp.getInstance().getLong(WELFARE_MARK_KEY, 0);
            if (!TimeUtils.isSameDate(mark, System.currentTimeMillis())) {
                Bitmap bitmap = BitmapFactory
                        .decodeResource(MainTabItemView.this.getContext().getResources(),
                                R.drawable.icon_tab_welfare_mark);
                if (bitmap != null) {
                    c.drawBitmap(bitmap, iconBounds.right - badgeOffsetPx, iconBounds.top, badgePaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        if (liveDrawable != null) {
            // Keeps the LiveDrawable sized to the view each time it is measured.
            liveDrawable.setSize(getMeasuredWidth(), getMeasuredHeight());
        }

    }

    @Override
    public void onThemeChanged(boolean isChangeChildTheme) {
        final boolean isWood = ThemeManager.getInstance().getBoolean(R.bool.is_wood);
        icons[0] = ThemeManager.getInstance().getDrawable(selectedIconResId);
        icons[1] = ThemeManager.getInstance().getDrawable(unselectedIconResId);

        defaultAnimEnabled = ThemeManager.getInstance().getBoolean(R.bool.shelf_tab_is_anim);
        refreshTheme();
        tabColors[0] = ThemeManager.getInstance().getColor(R.color.bottom_tab_color);
        tabColors[1] = ThemeManager.getInstance()
                .getColor(isWood ? R.color.theme_color_tab_select : R.color.theme_color_font);
        // SRC_ATOP recolors only the icon's opaque pixels with the tab color; wood and
        // default-theme icons keep their own colors.
        if (!isWood && !ThemeManager.getInstance().isDefaultTheme()) {
            icons[0].setColorFilter(tabColors[0], PorterDuff.Mode.SRC_ATOP);
            icons[1].setColorFilter(tabColors[1], PorterDuff.Mode.SRC_ATOP);
        }
        iconSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_tab_size);
        invalidate();
    }

    public void setBottomText(String text) {
        this.bottomText = text;
        invalidate();
    }

    /**
     * Affects tab 2's selected text color, its animation duration and the icon branch in
     * setTopIconResId; it does not invalidate, so the change shows at the next redraw.
     */
    public void setIsFreeMode(boolean isFreeMode) {
        freeMode = isFreeMode;
    }

    private boolean freeMode = true;

    public void setLiveDrawable(LiveDrawable drawable) {
        // Does not invalidate or set a size; the size is applied at the next measure.
        liveDrawable = drawable;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Skips the redundant invalidate when the pressed state does not change.
        if (isPressed() == pressed) {
            return;
        }
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    public void setRedPointShow(boolean isShow) {
        this.redPointShow = isShow;
        invalidate();
    }

    @Override
    public void setRedPointType(int type) {
        // A value of 1 makes tab 5 draw a plain dot instead of the check-in tag; onDraw reads it
        // at draw time, and it does not invalidate.
        redPointType = type;
    }

    @Override
    public void setSelected(boolean selected) {
        // Durations in milliseconds by tab: tab 0 gets 700, tab 2 outside free mode gets 1200, tab
        // 7 with a LiveDrawable gets 720 and marks the drawable selected, and every other case
        // gets 500.
        if (selected) {
            if (defaultAnimEnabled) {
                if (selectAnimation == null) {
                    selectAnimation = new SelectAnimation();
                }
                // Clearing first restarts the animation from 0 if it is already running.
                clearAnimation();
                if (tabIndex == 0) {
                    selectAnimation.setDuration(700);
                } else if (tabIndex == 2 && !freeMode) {
                    selectAnimation.setDuration(1200);
                } else if (tabIndex == 7) {
                    if (liveDrawable != null) {
                        liveDrawable.setSelected(true);
                        selectAnimation.setDuration(720);
                    } else {
                        selectAnimation.setDuration(500);
                    }
                } else {
                    selectAnimation.setDuration(500);
                }
                startAnimation(selectAnimation);
            }
        } else {
            // Deselecting stops the animation and rewinds the progress, pushing 0 into the
            // LiveDrawable so it shows its start state.
            clearAnimation();
            animationProgress = 0;
            if (liveDrawable != null) {
                liveDrawable.setSelected(false);
                liveDrawable.setProgress(animationProgress);
            }
        }
        // onDraw reads this flag to pick the icon and color, whether or not an animation started.
        this.selected = selected;
        invalidate();
    }


    public void setTabIsDefAnim(boolean defAnim) {
        this.defaultAnimEnabled = defAnim;
    }

    /**
     * Stores the ids and then loads the drawables. It tints them with tabColors, so it relies on
     * init having run. Tabs 2 and 3 may swap in theme-specific resource ids.
     */
    public void setTopIconResId(int selectedIcon, int unselectedIcon) {
        this.selectedIconResId = selectedIcon;
        this.unselectedIconResId = unselectedIcon;
        if (tabIndex == 3 || tabIndex == 2) {
            final String path = ThemeManager.getInstance().getThemePath();
            if (!TextUtils.isEmpty(path)
                    && ThemeManager.getInstance().getThemeMode() == 4
                    && freeMode && tabIndex == 6) {
                if (path.contains("经典木纹") || path.contains("原木简约")) {
                    selectedIcon = R.drawable.main_tab_icon_classify_n_new_mu;
                    unselectedIcon = R.drawable.main_tab_icon_classify_p_new_mu;
                } else if (path.contains("青蓝")) {
                    selectedIcon = R.drawable.main_tab_icon_classify_n_new_lan;
                    unselectedIcon = R.drawable.main_tab_icon_classify_p_new_lan;
                } else if (path.contains("2018新春")) {
                    selectedIcon = R.drawable.main_tab_icon_classify_n_new_chun;
                    unselectedIcon = R.drawable.main_tab_icon_classify_p_new_chun;
                }
                icons[0] = ThemeManager.getInstance().getDrawable(selectedIcon);
                icons[1] = ThemeManager.getInstance().getDrawable(unselectedIcon);
            } else if (ThemeManager.getInstance().getThemeMode() == 4
                    && !TextUtils.isEmpty(path)) {
                // Under theme mode 4 with a non-empty theme path, substrings of the path choose
                // voice icon ids for tab 3 or vip icon ids for tab 2; a path that matches none of
                // them keeps the caller's ids.
                if (path.contains("经典木纹") || path.contains("原木简约")) {
                    selectedIcon = tabIndex == 3 ? R.drawable.main_tab_icon_voice_n_new_mu : R.drawable.main_tab_icon_vip_n_new_mu;
                    unselectedIcon = tabIndex ==3 ? R.drawable.main_tab_icon_voice_p_new_mu : R.drawable.main_tab_icon_vip_p_new_mu;
                } else if (path.contains("青蓝")) {
                    selectedIcon = tabIndex ==3 ?  R.drawable.main_tab_icon_voice_n_new_lan : R.drawable.main_tab_icon_vip_n_new_lan;
                    unselectedIcon = tabIndex ==3 ? R.drawable.main_tab_icon_voice_p_new_lan : R.drawable.main_tab_icon_vip_p_new_lan;
                } else if (path.contains("2018新春")) {
                    selectedIcon = tabIndex ==3 ? R.drawable.main_tab_icon_voice_n_new_chun : R.drawable.main_tab_icon_vip_n_new_chun;
                    unselectedIcon = tabIndex ==3 ? R.drawable.main_tab_icon_voice_p_new_chun : R.drawable.main_tab_icon_vip_p_new_chun;
                } else if (path.contains("2019新春") && tabIndex == 2) {
                    selectedIcon = R.drawable.main_tab_icon_cartoon_n_new;
                    unselectedIcon = R.drawable.main_tab_icon_cartoon_p_new;
                }
                icons[0] = ThemeManager.getInstance().getDrawable(selectedIcon);
                icons[1] = ThemeManager.getInstance().getDrawable(unselectedIcon);
            } else {
                icons[0] = ThemeManager.getInstance().getDrawable(selectedIcon);
                icons[1] = ThemeManager.getInstance().getDrawable(unselectedIcon);
            }
        } else {
            icons[0] = ThemeManager.getInstance().getDrawable(selectedIcon);
            icons[1] = ThemeManager.getInstance().getDrawable(unselectedIcon);
        }
        // Same tint rule as in onThemeChanged.
        if (!ThemeManager.getInstance().getBoolean(R.bool.is_wood) && !ThemeManager.getInstance().isDefaultTheme()) {
            icons[0].setColorFilter(tabColors[0], PorterDuff.Mode.SRC_ATOP);
            icons[1].setColorFilter(tabColors[1], PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    @Override
    public boolean isPlainRedPoint() {
        // True only when redPointType is 1.
        return redPointType == 1;
    }

    @Override
    public boolean isRedPointShow() {
        return redPointShow;
    }

    @Override
    public LiveDrawable getLiveTabDrawable() {
        // Returns the drawable only when it is a LiveTabDrawable; otherwise returns null.
        return liveDrawable instanceof LiveTabDrawable ? liveDrawable : null;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public int getUnselectedIconResId() {
        return unselectedIconResId;
    }
}
