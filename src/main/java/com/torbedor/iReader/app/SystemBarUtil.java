/*
 * Controls how an activity's status and navigation bars look and behave. The navigation helpers
 * check the read config's immersive switch and DeviceInfor's device checks. They then apply either
 * setNavVisibility's immersive flag sets or a plainer fallback, and each call replaces the decor
 * view's whole system UI flag mask. The tint helpers make the status bar translucent and return a
 * SystemBarTintManager whose status tint ends switched off, to be turned on through
 * setSystemBarEnabled or recolored through setSystemBarTheme. A static default navigation color
 * feeds the day/night recoloring done for night-shadow containers.
 */
package com.torbedor.iReader.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.ActivityBookBrowserNotebook;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.AppLockActivityBase;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;

import theme.ThemeColors;

/**
 * 设置状态栏，导航栏状态
 */
public class SystemBarUtil {
    /**
     * 默认正常模式下不包含半透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(boolean on, Activity activity) {
        // The flag change takes effect only when the params go back through setAttributes at the
        // end; clearing with &~ leaves every other window flag as it was.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    /**
     * mustShow false hides both bars in sticky immersive mode, so a swipe shows them only briefly;
     * mustShow true keeps the bars visible but still lays content out behind them, and mustHide
     * then also sets FLAG_FORCE_NOT_FULLSCREEN on the window.
     */
    public static void setNavVisibility(boolean mustShow, Activity activity, boolean mustHide) {
		int uiOptions;
		if (!mustShow) {//全屏
			uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			if (mustHide) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		// setSystemUiVisibility replaces the whole flag set, so on Android M and later the
		// light-status-bar bit already on the decor view is carried over; without this the status
		// icons would lose their dark-on-light style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
				uiOptions  |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
		}
		activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

    /**
     * When immersive reading is enabled in the read config and the device supports it, the bars
     * are hidden through setNavVisibility. Otherwise only devices with a navigation bar are
     * touched: the bar is dimmed with LOW_PROFILE, and enableAutoDayNight true also hides the
     * status bar in sticky immersive mode.
     */
    public static void closeNavigationBar(Activity activity,boolean enableAutoDayNight) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive
                && DeviceInfor.isCanImmersive(activity.getApplicationContext())) {
            setNavVisibility(false, activity, true);
        } else {
            if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
                int visibility;
                if (enableAutoDayNight) {
                    visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
            }
        }
    }

    /**
     * Shows the bars in the immersive case with mustHide true; differs from
     * openNavigationBarForShowMenu only in that flag, which adds FLAG_FORCE_NOT_FULLSCREEN to the
     * window.
     */
    public static void openNavigationBar(Activity activity) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(activity.getApplicationContext())) {
            setNavVisibility(true, activity, true);
        } else {
            if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
                closeImmersive(activity);
            }
        }
    }

    /**
     * With mEnableShowSysBar false the bars stay visible but content keeps a stable full-screen
     * layout behind them; with it true the flags fall back to plain SYSTEM_UI_FLAG_VISIBLE.
     */
    public static void closeImmersive(Activity activity) {
        int visibility = View.SYSTEM_UI_FLAG_VISIBLE;
        if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public static void openNavigationBarForShowMenu(Activity activity) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(activity.getApplicationContext())) {
            setNavVisibility(true, activity, false);
        } else {
            if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
                closeImmersive(activity);
            }
        }
    }

    /**
     * Makes the status bar translucent and returns a tint manager colored with the read theme's
     * status color, with status tint left off at the end. Returns null below KitKat or if any step
     * throws, so callers must handle null.
     */
    public static SystemBarTintManager getReadColorSystemBar(Activity activity) {
        SystemBarTintManager tintManager;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true, activity);

                tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setStatusBarTintColor(ThemeColors.getReadStatusBarColor());
                tintManager.setStatusBarTintEnabled(false);

                return tintManager;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private static final String nightModeViewTag = "night_mode_view_tag";

    /**
     * Read by adjustNavigationBarColorForDayOrNightMode for every window it recolors; starts as
     * white, and the setter below changes it only on Lollipop and later.
     */
    private static int defaultNavigationBarColor = Color.WHITE;

    public static void setDefaultNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultNavigationBarColor = color;
        }
    }

    public static void setSystemBarTheme(SystemBarTintManager tintManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintManager != null) {
            // A status color of zero is treated as unset, and the read_menu_bg color resource is
            // used instead.
            if (ThemeColors.statusBarColor == 0x00) {
                tintManager.setStatusBarTintResource(R.color.read_menu_bg);
            } else {
                tintManager.setStatusBarTintColor(ThemeColors.statusBarColor);
            }
        }
    }

    public static void setSystemBarNoFull(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false, activity);
        }
    }

    public static void setSystemBarEnabled(SystemBarTintManager tintManager, boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintManager != null) {
                tintManager.setStatusBarTintEnabled(enabled);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Delegates to the two-argument overload with dark false; that overload already catches
     * Throwable, so this catch and null return are a second guard.
     */
    public static SystemBarTintManager getSystemBar(Activity activity) {
        try {
            return getSystemBar(activity, false);
        } catch (Throwable e) {
        }
        return null;
    }

    public static void setNavigationBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    /**
     * Acts only on Lollipop and later, and only for an attached NightShadowFrameLayout,
     * NightShadowLinearLayout or NightShadowRelativeLayout; any other container returns at once.
     */
    public static void adjustNavigationBarColorForDayOrNightMode(ViewGroup container) {
        boolean canHandleNightMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && container != null && container.isAttachedToWindow()
                && (container instanceof NightShadowFrameLayout ||
                container instanceof NightShadowLinearLayout ||
                container instanceof NightShadowRelativeLayout);
        if (!canHandleNightMode) {
            return;
        }
        Activity curActivity;
        if (container.getContext() instanceof Activity) {
            curActivity = (Activity) container.getContext();
        } else {
            // When the container's context is not itself an Activity, the app's current activity
            // is used instead; with neither available the method returns.
            curActivity = APP.getCurrActivity();
        }
        if (curActivity == null) return;
        View rootView = container.getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && rootView != null
                && rootView.isAttachedToWindow()) {
            // The window is read from the root view's private mWindow field by reflection, so a
            // container in a separate window gets that window rather than the activity's. A null
            // or non-Window result stops here.
            Object object = Util.getField(rootView, "mWindow");
            if (!(object instanceof Window)) return;

            Window window = (Window) object;
            boolean isMainWindow = window == curActivity.getWindow();
            // The book reader activities, including the PDF one matched by class name, keep
            // control of their own main window's navigation color; windows other than their main
            // one are still recolored.
            boolean isBookScheme = (curActivity instanceof Activity_BookBrowser_TXT ||
                    curActivity instanceof ActivityCartoon ||
                    curActivity instanceof Activity_BookBrowser_HTML ||
                    curActivity.getClass().getName().equals("com.torbedor.iReader.PDF2.ui.ActivityPDF2") ||
                    curActivity instanceof ActivityBookBrowserNotebook);
            if (isBookScheme && isMainWindow) return;

            if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
                // Night mode mixes the default color 60% toward black; starting from white, each
                // channel becomes 255 × 0.4 ≈ 102, giving about 0xFF666666.
                int nightColor = ColorUtils.blendARGB(defaultNavigationBarColor, Color.BLACK, 0.6f);
                // App-lock and icon-upload edit activities are left untouched in both the night
                // and the day branch.
                if (!(curActivity instanceof AppLockActivityBase) && !(curActivity instanceof ActivityUploadIconEdit)) {
                    setNavigationBarColor(window, nightColor);
                }
            } else if (!(curActivity instanceof AppLockActivityBase) && !(curActivity instanceof ActivityUploadIconEdit)) {
                setNavigationBarColor(window, defaultNavigationBarColor);
            }
        }
    }

    /**
     * Same setup as getReadColorSystemBar, but the status color comes from the read_menu_bg
     * resource instead of the theme value.
     */
    public static SystemBarTintManager getSystemBar(Activity activity, boolean dark) {
        SystemBarTintManager tintManager;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true, activity);

                tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.read_menu_bg);
                tintManager.setStatusBarTintEnabled(false);

                return tintManager;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Matches the two-argument closeNavigationBar in the immersive case, but its non-immersive
     * fallback calls closeImmersive instead of setting LOW_PROFILE flags.
     */
    public static void closeNavigationBar(Activity activity) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive
                && DeviceInfor.isCanImmersive(activity.getApplicationContext())) {
            setNavVisibility(false, activity, true);
        } else {
            if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
                closeImmersive(activity);
            }
        }
    }

}
