package login;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The login pages' agreement switch and their analytics events.
 */
public class LoginUiHelper {

    /**
     * Whether the pages show the user agreement and ask for consent before a code login.
     */
    public static boolean isAgreementEnabled() {
        return true;
    }

    public static boolean isAgreementHidden() {
        return !isAgreementEnabled();
    }

    public static void reportPageShow(int page) {
        report("login_page_show", "page", page);
    }

    /**
     * type 0 is the code page, 1 the password page.
     */
    public static void reportLoginTypeShow(int type) {
        report("login_type_show", "type", type);
    }

    public static void reportUserAgreementClick(int loginType) {
        report("login_user_agreement_click", "type", loginType);
    }

    public static void reportPrivacyPolicyClick(int loginType) {
        report("login_privacy_policy_click", "type", loginType);
    }

    public static void reportGetCodeClick() {
        BEvent.event("login_get_code_click");
    }

    /**
     * state 0: login tapped with the agreement unticked; 1: ticked.
     */
    public static void reportAgreementState(int state) {
        report("login_agreement_state", "state", state);
    }

    public static void reportAgreementCancel() {
        BEvent.event("login_agreement_cancel");
    }

    public static void reportAgreementConfirm() {
        BEvent.event("login_agreement_confirm");
    }

    public static void reportLogin(String type) {
        report("login_click", "type", type);
    }

    private static void report(String event, String key, Object value) {
        Map<String, String> values = new HashMap<>();
        values.put(key, String.valueOf(value));
        BEvent.event(event, values);
    }
}
