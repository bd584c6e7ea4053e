package fg;

/**
 * A share that needed a login; told when the login screen closes.
 */
public interface ShareCallback {
    void onLoginFinish();
}
