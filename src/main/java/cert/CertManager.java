package cert;

import android.content.Context;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import identity.IdentityHelper;

/**
 * The OAID SDK's certificate: downloaded from the app's server into the files folder, or read
 * from the copy in assets.
 */
public class CertManager {

    public interface CertCallback {
        void onCertMissing();
    }

    private static final String CERT_FILE = "oaid_cert.pem";
    private static final CertManager INSTANCE = new CertManager();
    private ExecutorService mExecutor;

    public static CertManager getInstance() {
        return INSTANCE;
    }

    /**
     * The asset name of the bundled certificate.
     */
    public static String getAssetCertPath() {
        return IdentityHelper.getContext().getPackageName() + ".cert.pem";
    }

    private File certFile() {
        return new File(IdentityHelper.getContext().getFilesDir(), CERT_FILE);
    }

    /**
     * The stored certificate's path, or "" when none is stored.
     */
    public String getCertPath() {
        File file = certFile();
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /**
     * Fetches the certificate and stores it; the callback runs when the download ends, whether
     * it succeeded or not.
     */
    public synchronized void downloadCert(final CertCallback callback) {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL.URL_OAID_CERT).openConnection();
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        byte[] cert = readAll(connection.getInputStream());
                        try (FileOutputStream out = new FileOutputStream(certFile())) {
                            out.write(cert);
                        }
                    } else {
                        LOG.I("CertManager", "certificate download refused: " + status);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    LOG.E("CertManager", "certificate download failed", e);
                }
                callback.onCertMissing();
            }
        });
    }

    /**
     * The certificate text from a stored file or, failing that, from an asset; "" when neither
     * can be read.
     */
    public String readCert(String path) {
        Context context = IdentityHelper.getContext();
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : context.getAssets().open(path)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stops the download thread; a later download starts a new one.
     */
    public synchronized void release() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    public void clearCert() {
        certFile().delete();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
