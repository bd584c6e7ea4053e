package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the account server: code, password, one-click and WeChat logins, code sending and
 * password change. Accounts come from accounts.json beside it; changes stay in memory. A code it
 * "sends" is printed and kept for codeSentTo. Answers are {code, msg, body}, code 0 on success.
 */
public class AccountStandIn {

    private static AccountStandIn sInstance;

    private final JSONArray accounts;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public static synchronized AccountStandIn get() throws IOException {
        if (sInstance == null) {
            sInstance = new AccountStandIn(new File("stubs/standin/accounts.json"));
        }
        return sInstance;
    }

    private AccountStandIn(File file) throws IOException {
        try {
            accounts = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("accounts");
        } catch (Exception e) {
            throw new IOException("cannot read " + file, e);
        }
    }

    /**
     * The last code sent to the phone and not yet used, or null.
     */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public synchronized String sendCode(Map<String, String> params) throws Exception {
        String phone = params.get("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stand-in] " + ("1".equals(params.get("model")) ? "voice" : "SMS") + " code " + code + " to " + phone);
        return new JSONObject().put("code", 0).put("msg", "验证码已发送").toString();
    }

    /**
     * By phone and password, or by phone and code; a code login of a new phone registers it.
     */
    public synchronized String login(Map<String, String> params) throws Exception {
        String phone = params.get("phone");
        JSONObject account = find("phone", phone);
        if (params.containsKey("password")) {
            if (account == null || !account.optString("password").equals(params.get("password"))) {
                return fail("手机号或密码错误");
            }
            return ok(account);
        }
        String code = codes.get(phone);
        if (code == null || !code.equals(params.get("code"))) {
            return fail("验证码错误或已失效");
        }
        codes.remove(phone);
        return ok(account != null ? account : create("phone", phone));
    }

    /**
     * One-click login: the carrier token carries the SIM number.
     */
    public synchronized String quickLogin(Map<String, String> params) throws Exception {
        String phone = decode(params.get("token"));
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("本机号码认证失败，请使用其他方式登录");
        }
        JSONObject account = find("phone", phone);
        return ok(account != null ? account : create("phone", phone));
    }

    /**
     * WeChat login: the auth code carries the WeChat user.
     */
    public synchronized String wechat(Map<String, String> params) throws Exception {
        String user = decode(params.get("code"));
        JSONObject account = find("wechat", user);
        return ok(account != null ? account : create("wechat", user));
    }

    /**
     * The account is the given phone's, or else the named one's.
     */
    public synchronized String changePassword(Map<String, String> params) throws Exception {
        String phone = params.get("phone");
        JSONObject account = phone == null || phone.isEmpty() ? find("name", params.get("name")) : find("phone", phone);
        if (account == null) {
            return fail("账号不存在，请先登录");
        }
        if (!account.optString("password").equals(params.get("old"))) {
            return fail("原密码错误");
        }
        String password = params.get("new");
        if (password == null || password.length() < 6) {
            return fail("新密码至少6位");
        }
        account.put("password", password);
        return new JSONObject().put("code", 0).put("msg", "密码已修改")
                .put("body", new JSONObject().put("phone", account.optString("phone"))).toString();
    }

    private JSONObject find(String key, String value) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optString(key).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject create(String key, String value) throws Exception {
        String name = "reader" + (10001 + accounts.length());
        JSONObject account = new JSONObject().put("name", name).put("nick", "书友" + name.substring(6)).put(key, value);
        accounts.put(account);
        return account;
    }

    private static String ok(JSONObject account) throws Exception {
        JSONObject body = new JSONObject().put("name", account.getString("name")).put("nick", account.optString("nick"))
                .put("phone", account.optString("phone")).put("token", UUID.randomUUID().toString());
        return new JSONObject().put("code", 0).put("msg", "登录成功").put("body", body).toString();
    }

    private static String fail(String message) throws Exception {
        return new JSONObject().put("code", 1).put("msg", message).toString();
    }

    private static String decode(String value) {
        return new String(Base64.getDecoder().decode(value == null ? "" : value));
    }
}
