/*
 * Callback taking the old and then the new password.
 */
package listener;

public interface OnChangePwdListener {
    void onChangePwd(String oldPass, String newPass);
}
