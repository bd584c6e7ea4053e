/*
 * Initializes the GDT ad SDK once per process. The app id comes from preferences, or from a
 * built-in fallback that is then persisted. Any Throwable is logged and leaves the flag false, so
 * the next call tries again.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;
import privacy.DeviceIdentity;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通SDK初始化管理类
 */
public class GdtAdHolder {

	private static boolean initialized = false;

	public static void init(Context context) {
		try {
			if (!initialized) {
				// 先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_gdt_appid", "");
				LOG.I("GDTAdManagerHolder appId 从sp取出:", "appId = " + appId);
				if (TextUtils.isEmpty(appId)) {
					// sp没有则使用内置appId并存入sp
					appId = "YOUR_GDT_APP_ID";
					if (!TextUtils.isEmpty(appId)) {
						SPHelperTemp.getInstance().setString("sp_key_gdt_appid", appId);
						LOG.I("GDTAdManagerHolder appId 存入sp:", "appId = " + appId);
					}
				}
				LOG.I("GDTAdManagerHolder", "appId = " + appId);

				//设置可以读取用户信息才能获取到设备信息
				Map<String,Boolean> map = new HashMap<>();
				// The privacy map is registered before GDTAdSdk.init runs; its android_id entry is
				// true only when DeviceIdentity.canReadDeviceInfo() allows it.
				map.put("android_id", DeviceIdentity.canReadDeviceInfo());
				GlobalSetting.setAgreeReadPrivacyInfo(map);
				GDTAdSdk.init(context, appId);
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("GDTAdManagerHolder 初始化异常：", e);
		}
	}
}
