/*
 * Each post starts its own thread. That thread form-encodes the params, sends them to URL.URL_BASE
 * plus path with 10-second timeouts, reads the whole reply and parses it as JSON. The result is
 * posted to the main looper, with null on any failure, so the callback runs on the UI thread.
 * isOk, signIn and message then read that answer: isOk checks the code, signIn stores the account
 * from the body, and message picks the text for the user.
 */
package login;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A form POST to the account server, run on a worker thread; the answer comes back on the main
 * looper. Answers are {code, msg, body}, code 0 meaning success.
 */
public class AccountRequest {

    public interface Callback {
        /**
         * answer is null when the server could not be reached.
         */
        void onResult(JSONObject answer);
    }

    public static void post(final String path, final Map<String, String> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // The first pair gets no leading '&'. Example: a=1 and b="x y" in that
                        // iteration order give "a=1&b=x+y". String.valueOf turns a null value into
                        // the text "null".
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL.URL_BASE + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Writing the body makes this a POST, since setDoOutput switches
                    // HttpURLConnection from its default GET.
                    connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // getInputStream throws on a 4xx or 5xx status, so such a reply also ends in a
                    // null answer.
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    answer = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    // Failures are only logged here, and the callback below still runs, with null.
                    LOG.e(path, e);
                }
                final JSONObject result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, "AccountRequest").start();
    }

    public static boolean isOk(JSONObject answer) {
        // A missing code reads as -1, so an answer without one counts as failed.
        return answer != null && answer.optInt("code", -1) == 0;
    }

    /**
     * Stores the account of a successful login answer (body: name, nick, token, phone).
     */
    public static boolean signIn(JSONObject answer) {
        if (!isOk(answer)) {
            return false;
        }
        JSONObject body = answer.optJSONObject("body");
        Account.getInstance().updateAccount(null, body.optString("name"), "", body.optString("nick"),
                body.optString("token"), body.optString("phone"), "");
        return true;
    }

    /**
     * What to tell the user about a failed answer: the server's message.
     */
    public static String message(JSONObject answer) {
        // A null answer means the request itself failed with no server reply, so fixed local text
        // is returned instead of a server message.
        return answer == null ? "网络连接失败，请稍后重试" : answer.optString("msg");
    }
}
