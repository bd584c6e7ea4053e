package com.torbedor.iReader.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static int dipToPixel2(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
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
