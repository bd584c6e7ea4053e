package com.torbedor.iReader.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;

import com.torbedor.iReader.app.APP;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * Reads a field declared on the target's class or a superclass; null when there is none.
     */
    public static Object getField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... params) throws NoSuchMethodException {
        Method method = clazz.getDeclaredMethod(name, params);
        method.setAccessible(true);
        return method;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static int dipToPixel2(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The system's status bar height, or 0 when it has none.
     */
    public static int getStatusBarHeight() {
        Resources res = APP.getAppContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    private static final long QUICK_CLICK_TIME = 500;

    private static long sLastClickTime = -QUICK_CLICK_TIME;

    /**
     * Whether this build is the MiDu free edition, whose preference cards are drawn in two halves;
     * this one is not.
     */
    public static boolean isMiDuFree() {
        return false;
    }

    /**
     * True for a click within 500 ms of the last one let through; otherwise the click is let
     * through and its time kept.
     */
    public static boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        long passed = now - sLastClickTime;
        if (passed >= 0 && passed < QUICK_CLICK_TIME) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * The name without the characters a file name may not hold; "" for null.
     */
    public static String getLegalFileName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
    }

    /**
     * k1=v1&k2=v2, URL-encoded, with no leading "?".
     */
    public static String getUrledParamStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static int dipToPixel2(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reports a page event with the data's page fields.
     */
    public static void showEvent(EventMapData data) {
        Map<String, String> values = new HashMap<>();
        values.put("page_type", data.page_type);
        values.put("page_name", data.page_name);
        values.put("cli_res_type", data.cli_res_type);
        BEvent.event("page_show", values);
    }

    /**
     * Shrinks a field's label and raises it above the field.
     */
    public static AnimatorSet getAnimator(View view) {
        return scale(view, 0.8f, -view.getHeight() * 0.6f);
    }

    /**
     * Puts a label raised by getAnimator back in place.
     */
    public static AnimatorSet getBigAnimator(View view) {
        return scale(view, 1f, 0f);
    }

    private static AnimatorSet scale(View view, float scale, float translationY) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scale),
                ObjectAnimator.ofFloat(view, "scaleY", scale),
                ObjectAnimator.ofFloat(view, "translationY", translationY));
        set.setDuration(200);
        return set;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
