/*
 * Callback receiving the login type and the entered name and password.
 */
package listener;

import com.torbedor.iReader.account.LoginType;

public interface OnLoginListener {
    void onLogin(LoginType type, String name, String pass);
}
