/*
 * Initializes the Kuaishou ad SDK once. The app id comes from preferences, or from a built-in
 * fallback that is persisted, and a KsCustomController limits what device data the SDK can reach.
 * Exceptions are logged and leave the flag false, so init can be retried. KsAdSimpleHolder reads
 * the same preference key but keeps its own separate flag.
 */
package ad.sdk.init;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import privacy.DeviceIdentity;

import java.util.List;

/**
 * 快手广告初始化管理类
 */
public class KsAdHolder {

	private static boolean initialized = false;

	public static void init(Context context) {
		try {
			if(!initialized){
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_ks_appid", "");
				LOG.I("KsAdManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则使用内置appId并存入sp
					appId = "YOUR_KS_APP_ID";
					if(!TextUtils.isEmpty(appId)){
						SPHelperTemp.getInstance().setString("sp_key_ks_appid", appId);
						LOG.I("KsAdManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				// The controller refuses location, MAC address, storage and installed-package
				// access, while phone state and OAID follow DeviceIdentity. The identifier getters
				// return empty strings or null, so the only identifier actually supplied is the
				// OAID from DeviceInfor. Notifications are shown and debug is off.
				SdkConfig sdkConfig = new SdkConfig.Builder()
						.appId(appId)
						.showNotification(true)
						.debug(false)
						.customController(new KsCustomController() {
							@Override
							public boolean canReadLocation() {
								return false;
							}

							@Override
							public boolean canUseMacAddress() {
								return false;
							}

							@Override
							public boolean canUseNetworkState() {
								// Defers to the KsCustomController default instead of fixing true
								// or false.
								return super.canUseNetworkState() ;
							}

							@Override
							public boolean canUseStoragePermission() {
								return false;
							}

							@Override
							public boolean canReadInstalledPackages() {
								return false;
							}

							@Override
							public boolean canUsePhoneState() {
								return DeviceIdentity.canReadDeviceInfo();
							}

							@Override
							public boolean canUseOaid() {
								return DeviceIdentity.canUseOaid();
							}

							@Override
							public String getOaid() {
								return DeviceInfor.getOaid();
							}

							@Override
							public String getImei() {
								return "";
							}

							@Override
							public String[] getImeis() {
								return null;
							}

							@Override
							public String getAndroidId() {
								return "";
							}

							@Override
							public String getMacAddress() {
								return "";
							}

							@Override
							public List<String> getInstalledPackages() {
								return null;
							}

							@Override
							public Location getLocation() {
								return null;
							}
						})
						.build();
				KsAdSDK.init(context, sdkConfig);
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("KsAdManagerHolder 初始化异常：", e);
		}

	}

}
