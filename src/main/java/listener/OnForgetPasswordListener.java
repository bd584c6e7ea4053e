/*
 * Callback with no arguments, for a forgotten-password request.
 */
package listener;

public interface OnForgetPasswordListener {
    void onForgetPassword();
}
