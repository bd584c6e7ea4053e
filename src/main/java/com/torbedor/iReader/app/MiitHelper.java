/*
 * Obtains the device OAID through MdidSdkHelper, which first needs a certificate. getDeviceIds
 * reads a stored cert through OaidManager or asks OaidManager to fetch one, and CertInitializer
 * finishes the setup once the fetch completes. initMdidSdk starts the SDK with this object as its
 * listener and maps the result code to callbacks and error reports. onSupport passes a non-empty
 * OAID to the OaidListener and marks it obtained, and on Android O and up it retries getDeviceIds
 * when the OAID comes back empty. One result code triggers a single last attempt with the cert
 * named by OaidManager.CERT_FILE.
 */
package com.torbedor.iReader.app;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import support.OaidManager;

import util.StringUtil;

/**
 * 移动安全联盟认证获取OAID
 */
public class MiitHelper implements IIdentifierListener {

    /**
     * retryCount is never reset, so an instance retries an empty OAID at most five times.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private static final String TAG = "OaidCertManager";
    public static final String SP_KEY_OAID = "sp_key_miithelper_oaid";

    private volatile int retryCount;
    /**
     * True once InitCert has succeeded; both getDeviceIds and the initCert fallback skip their
     * work when it is set.
     */
    private boolean isCertInit = false;
    public boolean isSDKLogOn = false;
    /**
     * Set when the fallback starts, so a second 1008616 result is reported instead of falling back
     * again, which ends the recursion.
     */
    private volatile boolean mUltimateTry = false;

    private OaidListener _listener;

    public MiitHelper(OaidListener listener) {
        _listener = listener;
    }

    /**
     * 移动安全联盟供无Google服务设备可参考
     *
     * @param context
     */
    private int CallFromReflect(Context context) {
        // Returns the SDK result code and registers this object to receive onSupport.
        return MdidSdkHelper.InitSdk(context, isSDKLogOn, this);
    }

    /**
     * The fallback reads the cert named OaidManager.CERT_FILE, clears OaidManager's cache and
     * initializes the SDK again, even when the cert read came back empty.
     */
    private void initCert(Context context) {
        if (!isCertInit) {
            LOG.E(TAG, "兜底方案 用assets目录里的证书进行初始化");
            mUltimateTry = true;
            String oaidFileName = OaidManager.CERT_FILE;
            String certPath = OaidManager.getInstance().readCert(oaidFileName);
            if (!StringUtil.isEmpty(certPath)) {
                isCertInit = MdidSdkHelper.InitCert(context, certPath);
            }
            // 删除缓存信息
            OaidManager.getInstance().clearCache();
            initMdidSdk(context);
        }
    }

    private int initMdidSdk(Context context) {
        int code = CallFromReflect(context);
        IdSupplier supplier = new IdSupplierImpl();
        // The first 1008616 result goes to the fallback, and a later one calls onSupport with a
        // new IdSupplierImpl and reports. Codes 1008611, 1008612, 1008613 and 1008615 do the same
        // as that later case, 1008610 and 1008614 do nothing here, and any other code is only
        // reported.
        if (code == 1008616) {
            if (mUltimateTry) {
                onSupport(supplier);
                OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
            } else {
                initCert(context);
            }
        } else if (code == 1008612) {
            onSupport(supplier);
            OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
        } else if (code == 1008613) {
            onSupport(supplier);
            OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
        } else if (code == 1008611) {
            onSupport(supplier);
            OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
        } else if (code == 1008615) {
            onSupport(supplier);
            OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
        } else if (code == 1008614 || code == 1008610) {
            // 略过
        } else {
            OaidManager.getInstance().reportError("移动联盟安全SDK初始化失败", String.valueOf(code));
        }
        return code;
    }

    /**
     * Returns the SDK code only when a stored cert was read and initialized. Every other path
     * returns -1, including a started fetch whose result arrives through CertInitializer, an
     * already initialized cert, and a caught exception.
     */
    public int getDeviceIds(Context context) {
        try {
            if (!isCertInit) {
                String certFileName = OaidManager.getInstance().getCertFileName();
                if (TextUtils.isEmpty(certFileName)) {
                    OaidManager.getInstance().fetchCert(new CertInitializer(context));
                } else {
                    String certPath = OaidManager.getInstance().readCert(certFileName);
                    if (!TextUtils.isEmpty(certPath)) {
                        isCertInit = MdidSdkHelper.InitCert(context, certPath);
                        return initMdidSdk(context);
                    }
                    // A stored cert name whose content reads back empty also leads to a fresh
                    // fetch.
                    OaidManager.getInstance().fetchCert(new CertInitializer(context));
                }
                if (!isCertInit) {
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return -1;
    }

    /**
     * 回调
     *
     * @param idSupplier
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null or unsupported supplier is ignored.
        if (idSupplier == null || !idSupplier.isSupported()) {
            return;
        }
        String oaid = null;
        try {
            oaid = idSupplier.getOAID();
            LOG.d(TAG + "OAID:" + oaid);
        } catch (Throwable throwable) {
            // getOAID抛异常时上报
            try {
                // After a getOAID failure is reported, oaid stays null and the instanceof check
                // below skips everything; if the report itself throws, the method returns at once.
                CrashHandler.throwCustomCrash(throwable);
            } catch (Throwable ignored) {
                return;
            }
        }
        try {
            if (oaid instanceof String) {
                if (TextUtils.isEmpty(oaid)) {
                    // 获取不到oaid时重试
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        getDeviceIds(APP.getAppContext());
                    }
                    return;
                }
                // Without a listener the OAID is discarded and not marked as obtained.
                if (_listener != null) {
                    _listener.OnIdsAvalid(String.valueOf(oaid));
                    OaidManager.getInstance().markOaidObtained();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public interface OaidListener {
        void OnIdsAvalid(@NonNull String oaid);
    }

    /**
     * 证书
     */
    public class CertInitializer implements OaidManager.Callback {

        private Context context;

        public CertInitializer(Context context) {
            this.context = context;
        }

        @Override
        public void loadCertificate() {
            String certFileName = OaidManager.getInstance().getCertFileName();
            if (TextUtils.isEmpty(certFileName)) {
                String errorCode = "移动联盟安全SDK证书,获取本地证书存储路径失败";
                OaidManager.getInstance().reportCertError(errorCode);
            } else {
                String certPath = OaidManager.getInstance().readCert(certFileName);
                if (TextUtils.isEmpty(certPath)) {
                    String errorCode = "移动联盟安全SDK证书解析失败";
                    OaidManager.getInstance().reportCertError(errorCode);
                } else {
                    isCertInit = MdidSdkHelper.InitCert(context, certPath);
                    initMdidSdk(context);
                }
            }
        }
    }
}
