/*
 * Builds in code a vertical row for one recommended book: a cover with an optional dark mask, a
 * one-line name with a rank label on the right, a two-line description, a completion text and a
 * "加入书架" button, all placed inside a RelativeLayout by view ids. The constructors chain to the
 * three-argument one, which sets outer padding and builds the children once. applyTheme recolors
 * the texts from a theme color and alpha, picks the button background by whether alpha is exactly
 * 1, shows or hides the mask, and finishes by letting updateAddButtonAlpha set the button's text
 * opacity from the stored alpha. The child views are public so callers can fill in book data and
 * click handling.
 */
package com.torbedor.iReader.chaprec;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.tools.Util;

/**
 * 章末推荐-部分书详情
 * <p> 竖直布局
 */
public class ChapterRecBookLayout extends LinearLayout {

    public RelativeLayout containerLayout;   // 容器布局
    public BookCoverView coverView;          // 书籍封面
    public TextView nameView;                // 书籍名称
    public TextView descView;                // 书籍简介
    public TextView addShelfButton;          // 加入书架按钮

    /**
     * Converted once when the class loads and shared by all instances.
     */
    private static int containerPaddingH = Util.dipToPixel2(8);      // 容器布局左padding
    private static int noPadding         = Util.dipToPixel2(0);      // 容器布局右padding
    private static int paddingVertical   = Util.dipToPixel2(12);     // 容器布局上下padding

    private static int coverMarginRight = Util.dipToPixel2(12);      // 封面右间距
    private static int coverWidth      = Util.dipToPixel2(80);       // 封面宽
    private static int coverHeight     = Util.dipToPixel2(107);       // 封面高

    private static int tinyMargin        = Util.dipToPixel2(3);       // 小间距
    private static int paddingHorizontal = Util.dipToPixel2(15);       // 左右间距

    /**
     * ARGB starting colors; descColor's 0x59 alpha is about 35% opacity. applyTheme replaces the
     * name, description and completion colors.
     */
    private static int titleColorDark   = 0xFF181A22;   // 标题
    private static int descColor        = 0x59181A22;         // 简介
    private static int lightColor       = 0xFFF36A11;

    public TextView completeView;
    /**
     * Stays 0 until applyTheme runs, so a setAddShelf call before that takes the .35 branch in
     * updateAddButtonAlpha.
     */
    private float themeAlpha;
    private int   themeColor;
    private boolean addShelf = false;
    private View coverMask;
    public TextView rankView;
    public ChapterRecBookLayout(Context context) {
        this(context, null);
    }

    public ChapterRecBookLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterRecBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The row has 15dp left and right, and the container adds 8dp more on the left and none on
        // the right.
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        initViews(context);
    }

    /**
     * 初始化控件布局
     */
    private void initViews(Context context) {
        Resources res = getResources();

        // Guards against building the children twice, since the fields start out null only once.
        if (containerLayout == null) {

            containerLayout = new RelativeLayout(context);
            // With clipping off, the cover and its shadow background can draw beyond the
            // container's padding.
            containerLayout.setClipChildren(false);
            containerLayout.setClipToPadding(false);
            containerLayout.setPadding(containerPaddingH, paddingVertical, noPadding, paddingVertical);
            addView(containerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The same params object is given to both the cover and the mask, so the mask sits
            // exactly over the 80x107dp cover with the same 12dp right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
            params.rightMargin = coverMarginRight;
            coverView = new BookCoverView(context);
            // 封面
            coverView.setId(R.id.id_book_cover);
            coverView.setNeedShadowBg(true);
            coverView.setRadius(true, Util.dipToPixel2(6));
            containerLayout.addView(coverView, params);

            coverMask = new View(context);
            coverMask.setBackgroundColor(0xA5000000);
            // Replaces the plain color set above with a rounded shape using the same 6dp radius as
            // the cover corners.
            coverMask.setBackground(Util.getShapeRoundBg(0, 0,Util.dipToPixel2(6),Color.parseColor("#A5000000")));
            coverMask.setVisibility(INVISIBLE);
            containerLayout.addView(coverMask,params);

            rankView = new TextView(context);
            // The id must be set before nameView's LEFT_OF rule can refer to it.
            rankView.setId(R.id.tv_rank);
            rankView.setMaxLines(1);
            rankView.setEllipsize(TextUtils.TruncateAt.END);
            rankView.setTextColor(getContext().getResources().getColor(com.apm.applog.R.color.colorAccent));
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠父视图右侧
            containerLayout.addView(rankView, params6);

            nameView = new TextView(context);
            nameView.setId(R.id.id_tv_book_name);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setTextColor(titleColorDark);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Between the cover and the rank label, with a 5dp gap before the rank, so a long name
            // ends in an ellipsis on one line.
            params2.addRule(RelativeLayout.RIGHT_OF, coverView.getId());//另一个控件的右边
            params2.addRule(RelativeLayout.LEFT_OF, rankView.getId());
            params2.rightMargin = Util.dipToPixel2(5);
            containerLayout.addView(nameView, params2);

            descView = new TextView(context);
            descView.setId(R.id.id_book_desc);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            descView.setTextColor(descColor);
            descView.setMaxLines(2);
            descView.setLineSpacing(0, 1.3f);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            // 简介
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Below the name and right of the cover, with no right rule, so it may reach the
            // container's right edge under the rank label.
            params1.addRule(RelativeLayout.BELOW, nameView.getId());
            params1.addRule(RelativeLayout.RIGHT_OF, coverView.getId());
            params1.topMargin = Util.dipToPixel(context, 5);
            containerLayout.addView(descView, params1);

            // 加入书架
            addShelfButton = new TextView(context);
            addShelfButton.setId(R.id.add_book);
            addShelfButton.setText("加入书架");
            addShelfButton.setTextColor(getResources().getColor(com.apm.applog.R.color.colorAccent));
            addShelfButton.setPadding(Util.dipToPixel2(10), 0, Util.dipToPixel2(10), 0);
            addShelfButton.setGravity(Gravity.CENTER);
            // 22dp tall and bottom-aligned with the cover at the right edge; applyTheme's 11dp
            // corner radius is half of that height, which rounds the ends fully.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(22));
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.ALIGN_BOTTOM, coverView.getId());
            params3.leftMargin = Util.dipToPixel2(2);
            containerLayout.addView(addShelfButton, params3);

            completeView = new TextView(context);
            completeView.setId(R.id.iv_complete);
            completeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            completeView.setTextColor(res.getColor(R.color.color_59181A22));
            completeView.setEllipsize(TextUtils.TruncateAt.END);
            completeView.setMaxLines(1);
            // Same 22dp height and bottom alignment as the button, placed between the cover and
            // the button so both share one row.
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(22));
            params5.addRule(RelativeLayout.RIGHT_OF, coverView.getId());
            params5.addRule(RelativeLayout.ALIGN_BOTTOM, coverView.getId());
            params5.addRule(RelativeLayout.LEFT_OF, addShelfButton.getId());
            containerLayout.addView(completeView, params5);

        }
    }

    /**
     * The exact comparison alpha==1.0f picks a dark translucent border and fill; any other alpha,
     * even 0.99, picks the white translucent one.
     */
    public void applyTheme(boolean showMask, float alpha, int color) {
        themeColor = color;
        themeAlpha = alpha;
        nameView.setTextColor(color);     // 标题
        // Description and completion text use the theme color at 0.65 alpha.
        descView.setTextColor(Util.getAlphaColor(.65f, color));  // 简介
        completeView.setTextColor(Util.getAlphaColor(.65f, color));
        // The rank keeps its accent hue and only its alpha changes; for example alpha .5 gives
        // (int)127.5 = 127.
        rankView.setTextColor(rankView.getTextColors().withAlpha((int)(255 * alpha)));
        if(alpha==1.0f){
            addShelfButton.setBackgroundDrawable(Util.getShapeRoundBg(1, Color.parseColor("#0D000000"),Util.dipToPixel2(11),Color.parseColor("#05000000")));
        } else {
            addShelfButton.setBackgroundDrawable(Util.getShapeRoundBg(1, Color.parseColor("#0DFFFFFF"),Util.dipToPixel2(11),Color.parseColor("#08FFFFFF")));
        }
        if(showMask) {
            coverMask.setVisibility(VISIBLE);
        } else {
            coverMask.setVisibility(INVISIBLE);
        }
        updateAddButtonAlpha();
    }

    public void setAddShelf(boolean addShelf){
        this.addShelf = addShelf;
        updateAddButtonAlpha();
    }

    /**
     * themeAlpha above .65 gives text alpha (int)(.65*255) = 165, and anything else gives
     * (int)(.35*255) = 89; the current text colors are reused, so the accent hue stays.
     */
    private void updateAddButtonAlpha() {
        float alpha;
        if (themeAlpha > .65f) {
            alpha = .65f;
        } else {
            alpha = .35f;
        }
        addShelfButton.setTextColor(addShelfButton.getTextColors().withAlpha((int) (alpha * 0xFF)));
    }
}
