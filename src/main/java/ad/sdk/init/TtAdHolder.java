/*
 * Initializes the TTAdSdk ad SDK once and hands out its TTAdManager afterwards. initSdk builds a
 * TTAdConfig through buildConfig, which resolves the app id from preferences with a persisted
 * fallback. buildConfig also names the app through getAppName and attaches a TTCustomController
 * that gates device data on DeviceIdentity. getAdManager must be called only after init, since it
 * throws while the initialized flag is false.
 */
package ad.sdk.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.qq.e.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;
import privacy.DeviceIdentity;
import stats.EventLogger;

/**
 * 穿山甲广告初始化管理类
 */
public class TtAdHolder {

    private static boolean initialized = false;

    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(final Context context) {
        try {
            if (!initialized) {
                // The init callback ignores both success and fail, and the flag is set as soon as
                // TTAdSdk.init returns. As a result, getAdManager stops throwing even if the SDK
                // later reports failure.
                TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {

                    public void success() {

                    }

                    public void fail(int code, String msg) {

                    }

                });
                initialized = true;
            }
        } catch (Throwable e) {
            // A Throwable from buildConfig or init is logged and leaves the flag false, so
            // getAdManager keeps throwing until a later init succeeds.
            LOG.e("TTAdManagerHolder sdk初始化异常", e);
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // 先从sp取
        String appId = SPHelperTemp.getInstance().getString("sp_key_csj_appid", "");
        LOG.I("TTAdManagerHolder appId 从sp取出:", "appId = " + appId);
        if (TextUtils.isEmpty(appId)) {
            // sp没有则使用内置appId并存入sp
            appId = "YOUR_CSJ_APP_ID";
            if (!TextUtils.isEmpty(appId)) {
                SPHelperTemp.getInstance().setString("sp_key_csj_appid", appId);
                LOG.I("TTAdManagerHolder appId 存入sp:", "appId = " + appId);
            }
        }
        LOG.I("TTAdManagerHolder", "appId = " + appId);

        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //是否打开调试日志
                .directDownloadNetworkType(4)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .customController(new TTCustomController() {
                    // Location is always refused, and no IMEI or OAID is supplied. App list,
                    // write-external and Android ID access follow
                    // DeviceIdentity.canReadDeviceInfo().
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public TTLocation getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean alist() {
                        return DeviceIdentity.canReadDeviceInfo();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        // Phone state also requires an API level below R (30). For example, API 29
                        // with consent gives true, while API 30 or higher gives false whatever the
                        // consent.
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && DeviceIdentity.canReadDeviceInfo();
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return DeviceIdentity.canReadDeviceInfo();
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return DeviceIdentity.canReadDeviceInfo();
                    }
                })
                .build();
    }

    // 以包名作为应用名称，查不到包信息时使用资源中的应用名称
    private static String getAppName(Context context) {
        // Only NameNotFoundException is caught; any other exception reaches buildConfig's caller,
        // where initSdk logs it.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return context.getResources().getString(R.string.app_name);
    }

    public static TTAdManager getAdManager(){
        // The event is logged on every call, before the initialization check, so it is recorded
        // even when the call throws.
        EventLogger.getInstance().log("group_id_ttad_sdk_init");
        if (!initialized){
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static final String rewardTag = "ttReward";
}
