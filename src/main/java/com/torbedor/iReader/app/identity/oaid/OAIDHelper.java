/*
 * Obtains the device's OAID through the MdidSdkHelper SDK, keeps it in memory and in SpStorage,
 * and reports progress to an OaidUpdater. requestOaid works only on the main process from API 22
 * up, and only while started is unset. It loads the native library and queues startInit on a
 * single-thread scheduler. startInit loads a certificate through CertManager, downloading it on
 * the first pass, and fetchOaid then initializes the SDK; its listener either saves a valid OAID
 * or enters onIdsFail. A failure first asks OaidProvider directly, then retries with the delays in
 * RETRY_DELAYS until a value is saved, the SDK version is marked unsupported or the delays run
 * out.
 */
package com.torbedor.iReader.app.identity.oaid;

import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import identity.IdentityHelper;
import identity.IdentityLog;
import identity.SpStorage;

import cert.CertManager;

import oaidprovider.OaidCallback;
import oaidprovider.OaidProvider;

/**
 * OAID信息的获取
 */
public class OAIDHelper {

    public static final String OAID_TAG = "Identity-OAIDHelper-";
    /**
     * 最小的支持OAID的SDK版本
     */
    public static final int MIN_OAID_SDK_VERSION = 22;
    /**
     * 失败码-1
     */
    public static final int FAILURE_CODE = -1;

    /**
     * 存储保存oaid的key
     */
    private static final String validOaidKey = "sp_key_valid_oaid";
    /**
     * 存储保存当前版本不支持oaid的最新记录
     */
    private static final String noSupportKeyPrefix = "sp_key_oaid_nosupport:";
    /**
     * 标记是否加载了动态库
     */
    private static volatile boolean libraryLoaded;
    /**
     * 表示是否执行了初始化OAID动作
     */
    private static boolean started;
    /**
     * Single-thread, so initialization attempts and delayed retries run one at a time;
     * ensureScheduler creates it on demand, and it is shut down and dropped after a save or once
     * the retries stop.
     */
    private static ScheduledExecutorService scheduler;
    /**
     * 重试的次数
     */
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * 获取到的oaid值
     */
    private static volatile String oaid = "";
    /**
     * 证书是否往移动联盟SDK里面初始化成功过true，失败过false（标志），
     */
    private static volatile boolean certInitialized = false;
    /**
     * 是否使用兜底方案的证书初始化过，true则使用，反之不使用
     */
    private static volatile boolean fallbackCertUsed = false;
    /**
     * oaid 加载更新通知回调
     */
    private static OaidUpdater pendingUpdater;
    /**
     * 重试的延时时间的间隔，sec
     */
    private static final long[] RETRY_DELAYS = new long[]{
            0,
            3 * 1,
            3 * 2,
            10,
            3 * 5,
            3 * 10,
            3 * 20,
    };

    /**
     * Passed through every step. onOaidFailed fires on each failed attempt that reaches
     * scheduleRetry, even when another retry is queued; onOaidLoaded goes only to the updater
     * stored by requestOaid.
     */
    public interface OaidUpdater {
        void onOaidLoaded(String oaid);

        void onOaidFailed(int code, String error);
    }

    /**
     * 开始前的入口 执行
     */
    public static void startInit(boolean requestCert, OaidUpdater updater) {
        // Runs on the calling thread. requestOaid and refreshOaidAsync call it on the scheduler,
        // while the certificate download callback calls it with requestCert false, so a
        // still-missing certificate is reported instead of downloaded again.
        initOaidInternal(requestCert, updater);
    }

    /**
     * 获取当前的oaid
     */
    public static String getOaid() {
        return oaid;
    }


    /**
     * 尝试获取一下oaid
     *
     * @param updater oaid 加载更新通知回调
     */
    public static void requestOaid(final OaidUpdater updater) {

        LOG.I(OAID_TAG, "开始获取oaid");
        // 支持的SDK版本>=22  否则不获取oaid
        if (Build.VERSION.SDK_INT < MIN_OAID_SDK_VERSION) {
            LOG.I(OAID_TAG, "5.1之下不获取oaid");
            return;
        }
        // 非主进程 不初始化
        if (!IdentityHelper.isMainProcess()) {
            LOG.I(OAID_TAG, "非主进程 不初始化");
            return;
        }
        // Once started is set, further calls return here, so the first caller's updater is the one
        // kept in pendingUpdater.
        if (started) {
            return;
        }
        started = true;
        loadNativeLibrary();
        // The counter starts at zero so that the first failure in onIdsFail tries the direct
        // provider path before any scheduled retry.
        retryCount.set(0);
        ensureScheduler();
        pendingUpdater = updater;
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                startInit(true, updater);
            }
        });
    }

    /**
     * 确保调度器可用
     */
    private static void ensureScheduler() {
        // Rebuilt when absent or shut down, since saveOaid and the final scheduleRetry shut it
        // down and a later refresh needs a live one.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }

    /**
     * 执行更新oaid
     *
     * @param updater oaid 加载更新通知回调
     */
    private static synchronized void refreshOaidAsync(final OaidUpdater updater) {
        // Scheduled retries end up here; each queued attempt runs startInit with requestCert true,
        // so a certificate cleared during the retries can be downloaded again.
        ensureScheduler();
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                startInit(true, updater);
            }
        });
    }

    private static void shutdownScheduler() {
        if (scheduler != null) {
            try {
                scheduler.shutdown();
            } catch (Throwable e) {
            }
            scheduler = null;
        }
    }

    /**
     * Returns true only when the SDK already accepted a certificate or accepts the one read now. A
     * missing path or unreadable data either starts a download whose callback restarts with
     * requestCert false, or is reported when requestCert is false; both cases return false, so no
     * SDK init runs on this pass.
     */
    private static boolean ensureCertLoaded(boolean requestCert, OaidUpdater updater) {
        if (!certInitialized) {
            String certPath = CertManager.getInstance().getCertPath();
            if (TextUtils.isEmpty(certPath)) {
                if (requestCert) {
                    LOG.I(OAID_TAG, "本地不存在证书需要去下载");
                    CertManager.getInstance().downloadCert(new CertRetryCallback(updater));
                } else {
                    LOG.I(OAID_TAG, "SDK证书,获取本地证书存储路径失败");
                    IdentityHelper.getReporter().report(OAID_TAG + "SDK证书,获取本地证书存储路径失败");
                }
                return false;
            }
            String certData = CertManager.getInstance().readCert(certPath);
            if (TextUtils.isEmpty(certData)) {
                if (requestCert) {
                    LOG.I(OAID_TAG, "解析证书失败需要去下载");
                    CertManager.getInstance().downloadCert(new CertRetryCallback(updater));
                } else {
                    LOG.I(OAID_TAG, "SDK证书解析失败");
                    IdentityHelper.getReporter().report(OAID_TAG + "SDK证书解析失败");
                }
                return false;
            }
            initCert(certData);
        }
        // initCert stores the SDK's answer in certInitialized, so a rejected certificate also
        // returns false here.
        return certInitialized;
    }

    public static class CertRetryCallback implements CertManager.CertCallback {

        private OaidUpdater updater;

        public CertRetryCallback(OaidUpdater updater) {
            this.updater = updater;
        }

        @Override
        public void onCertMissing() {
            // Passing requestCert false stops a second download if the certificate is still
            // missing after this callback.
            startInit(false, updater);
        }
    }

    /**
     * For codes 1008612, 1008613, 1008611 and 1008615, and for 1008616 once the fallback
     * certificate has been used, the listener gets a fresh IdSupplierImpl. Its onSupport then runs
     * the same validity check and failure path as a real SDK callback, and the code is reported.
     */
    private static int fetchOaid(final OaidUpdater updater) {
        LOG.I(OAID_TAG, "fetchOAID");
        IIdentifierListener listener = new IdentifierListener(updater);
        int code = MdidSdkHelper.InitSdk(IdentityHelper.getContext(), IdentityHelper.isSdkLogEnabled(), listener);
        IdSupplierImpl supplier = new IdSupplierImpl();
        // The first time this code appears, fallbackInit tries the asset certificate and calls
        // fetchOaid again; fallbackCertUsed is set before that call, so a repeat of the code lands
        // in the report branch instead of looping.
        if (code == 1008616) {
            // 证书方式初始化SDK--失败 则使用兜底方案初始化
            if (fallbackCertUsed) {
                listener.onSupport(supplier);
                String msg = OAID_TAG + "SDK初始化失败, code: " + code;
                IdentityHelper.getReporter().report(msg);
            } else {
                fallbackInit(updater);
            }

        } else if (code == 1008612) {
            listener.onSupport(supplier);
            String msg = OAID_TAG + "SDK初始化失败, code: " + code;
            IdentityHelper.getReporter().report(msg);
        } else if (code == 1008613) {
            listener.onSupport(supplier);
            String msg = OAID_TAG + "SDK初始化失败, code: " + code;
            IdentityHelper.getReporter().report(msg);
        } else if (code == 1008611) {
            // 记录当前SDK版本不支持
            SpStorage.getInstance().putBoolean(noSupportKeyPrefix + MdidSdkHelper.SDK_VERSION_CODE, true);
            listener.onSupport(supplier);
            String msg = OAID_TAG + "SDK初始化失败, code: " + code;
            IdentityHelper.getReporter().report(msg);
        } else if (code == 1008615) {
            listener.onSupport(supplier);
            String msg = OAID_TAG + "SDK初始化失败, code: " + code;
            IdentityHelper.getReporter().report(msg);
        } else if (code == 1008614) {
            // 不做处理
        } else if (code == 1008610) {
            // 不做处理
        } else {
            // Unknown codes are only reported; no listener call and no retry start from here.
            IdentityHelper.getReporter().report(OAID_TAG + "SDK初始化失败, code unknown: " + code);
        }
        return code;
    }

    /**
     * Skipped when a certificate is already initialized. The asset certificate is read and, if not
     * empty, given to InitCert; CertManager is then released and fetchOaid is called again whether
     * or not that init succeeded.
     */
    private static void fallbackInit(OaidUpdater updater) {
        if (!certInitialized) {
            LOG.E(OAID_TAG, "兜底方案 用assets目录里的证书进行初始化");

            fallbackCertUsed = true;  // 标记已经使用过兜底方案证书进行过初始化
            String oaidCertPath = CertManager.getInstance().readCert(CertManager.getAssetCertPath());
            if (!TextUtils.isEmpty(oaidCertPath)) {
                certInitialized = MdidSdkHelper.InitCert(IdentityHelper.getContext(), oaidCertPath);
            }
            CertManager.getInstance().release();
            // 证书初始化完成 开始初始化SDK
            fetchOaid(updater);
        }
    }

    private static void initCert(String certData) {
        LOG.I(OAID_TAG, "开始使用证书初始化SDK");
        // Stores the SDK's result directly, so ensureCertLoaded skips loading on later calls only
        // after a success.
        certInitialized = MdidSdkHelper.InitCert(IdentityHelper.getContext(), certData);
        if (!certInitialized) {
            LOG.I(OAID_TAG, "开始使用证书初始化SDK--失败!!!!!");
        } else {
            LOG.I(OAID_TAG, "开始使用证书初始化SDK--成功");
        }
    }

    /**
     * 用了获取到的结果进行的初始化SDK获取oaid的 监听
     */
    public static class IdentifierListener implements IIdentifierListener {

        private OaidUpdater oaidUpdater;

        public IdentifierListener(OaidUpdater oaidUpdater) {
            this.oaidUpdater = oaidUpdater;
        }

        @Override
        public void onSupport(IdSupplier idSupplier) {
            // A null supplier fails with FAILURE_CODE and an empty message.
            if (idSupplier == null) {
                onIdsFail(FAILURE_CODE, "", oaidUpdater);
            } else {
                try {
                    String oaid = idSupplier.getOAID();
                    // An invalid value becomes the message of a 1008612 failure, which leads to
                    // onIdsFail's direct lookup or a retry.
                    if (!isValidOaid(oaid)) {
                        onIdsFail(1008612, oaid, oaidUpdater);
                    } else {
                        LOG.I(OAID_TAG, "onSupport成功_OAID: " + oaid);
                        saveOaid(oaid);
                        // A success after scheduled retries is reported with the count; a count of
                        // n means n delayed attempts had been scheduled before this result.
                        if (getRetryCount().get() > 0) {
                            String msg = OAID_TAG + "OAID获取成功, 重试次数：" + getRetryCount().get();
                            IdentityHelper.getReporter().report(msg);

                        }
                    }
                } catch (Throwable throwable) {
                    IdentityHelper.getReporter().reportError(throwable);
                }
            }
        }
    }

    /**
     * oaid的合法性判断
     */
    public static boolean isValidOaid(String oaid) {
        // Rejects empty values and the fixed zero strings checked here, so the listener and
        // provider paths treat them as failures and do not save them.
        return !TextUtils.isEmpty(oaid)
                && !oaid.equals("0")
                && !oaid.equals("00000000-0000-0000-0000-000000000000")
                && !oaid.equals("00000000000000000000000000000000");
    }

    /**
     * 加载动态库
     */
    public static void loadNativeLibrary() {
        // The flag is set only after loadLibrary succeeds, so a failed load is tried again on the
        // next call unless the reporter disables loading.
        if (libraryLoaded) {
            return;
        }
        if (IdentityHelper.getReporter().isLibraryLoadDisabled()) {
            return;
        }
        try {
            System.loadLibrary("msaoaidsec");
            libraryLoaded = true;
            LOG.I(OAID_TAG, "hasLoadLibrary");
        } catch (Throwable throwable) {
            IdentityHelper.getReporter().reportError(new Exception(OAID_TAG + "loadLibrary(msaoaidsec)", throwable));
        }
    }

    /**
     * 尝试使用原生方式直接获取oaid，失败则延迟重试
     */
    private static void onIdsFail(final int code, final String message, final OaidUpdater updater) {
        LOG.I(OAID_TAG, "onSupport失败_onIdsFail: " + code + ", " + message);
        // Only a failure before any retry has been scheduled asks OaidProvider directly. Its
        // success saves the value, while an invalid value, a failure callback or a thrown
        // exception moves on to the delayed retry.
        if (retryCount.get() == 0) {
            try {
                OaidProvider.getOaid(IdentityHelper.getContext(), new OaidCallback() {
                    @Override
                    public void onSuccess(String source, String oaid) {
                        LOG.I(OAID_TAG, "使用" + source + "存在oaid=" + oaid);
                        if (isValidOaid(oaid)) {
                            saveOaid(oaid);
                            IdentityHelper.getReporter().report(OAID_TAG + "OAID获取成功, 通过" + source + "原生获取");
                        } else {
                            retryLater(code, message, updater);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        retryLater(code, message, updater);
                    }
                });
            } catch (Exception e) {
                scheduleRetry(code, message, updater);
            }

        } else {
            scheduleRetry(code, message, updater);
        }
    }

    /**
     * 通知外界进行重新获取oaid
     */
    public static void retryLater(int code, String message, OaidUpdater updater) {
        scheduleRetry(code, message, updater);
    }

    /**
     * 保证除了直接通过接口有效的取值或则兜底方案取值有效之外，提供一个重试逻辑
     * 1在超过最大容忍次数时，不再触发sdk方案获取
     * 2若重试的过程中覆盖有效值，则不再重试
     */
    private static void scheduleRetry(final int code, final String message, final OaidUpdater updater) {
        // Retries stop once the SDK version is marked unsupported or all seven delays have been
        // used. For example, counts 0, 1 and 2 wait 0, 3 and 6 seconds, and at count 2 the stored
        // certificate is also cleared first. The seventh retry waits 60 seconds and leaves the
        // count at 7, equal to the array length, so the next failure shuts the scheduler down.
        boolean shouldRetry = !SpStorage.getInstance().getBoolean(noSupportKeyPrefix + MdidSdkHelper.SDK_VERSION_CODE, false)
                && retryCount.get() < RETRY_DELAYS.length;
        if (shouldRetry) {
            if (retryCount.get() == 2) {
                CertManager.getInstance().clearCert();
            }
            ensureScheduler();
            // getAndIncrement reads the delay for the current count and advances the count in one
            // step.
            long delay = RETRY_DELAYS[retryCount.getAndIncrement()];
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    refreshOaid(updater);
                }
            }, delay, TimeUnit.SECONDS);
            LOG.I(OAID_TAG, "onIdsFail 延迟重试执行: " + delay + "秒");
        } else {
            LOG.I(OAID_TAG, "onIdsFail 不再延迟执行 结束");
            shutdownScheduler();
        }
        // 通知失败回调
        if (updater != null) {
            updater.onOaidFailed(code, message);
        }
    }

    /**
     * 缓存保存oaid值
     */
    public static void saveOaid(String value) {
        // Sets the in-memory value read by getOaid and persists it for restoreSavedOaid. It then
        // notifies the updater stored by requestOaid, shuts the scheduler down so it accepts no
        // new tasks, and clears the certificate.
        oaid = value;
        SpStorage.getInstance().putString(validOaidKey, oaid);
        if (pendingUpdater != null) {
            pendingUpdater.onOaidLoaded(oaid);
        }
        IdentityLog.log("成功获取oaid");
        shutdownScheduler();
        CertManager.getInstance().clearCert();
    }


    /**
     * oaid初始化定义 证书加载及SDK初始化
     *
     * @param requestCert true 远端请求 false 本地缓存
     * @param updater     回调更新
     */
    private static void initOaidInternal(boolean requestCert, OaidUpdater updater) {
        try {
            // Any Throwable from certificate handling or SDK init is reported instead of
            // propagating to the scheduler thread.
            if (ensureCertLoaded(requestCert, updater)) {
                fetchOaid(updater);
            }
        } catch (Throwable throwable) {
            IdentityHelper.getReporter().reportError(new Exception("realInitOAID", throwable));
        }
    }


    /**
     * 获取上次保存的一次有效的oaid
     */
    public static void restoreSavedOaid() {
        // A missing or invalid stored value leaves the current in-memory oaid unchanged, though
        // the raw stored value is still logged.
        String persisted = SpStorage.getInstance().getString(validOaidKey, "");
        if (isValidOaid(persisted)) {
            oaid = persisted;
        }
        LOG.I(OAID_TAG, "恢复之前保存的oaid: " + persisted);
    }

    public static void refreshOaid(OaidUpdater updater) {
        refreshOaidAsync(updater);
    }

    public static AtomicInteger getRetryCount() {
        return retryCount;
    }
}
