package http;

public interface HttpListener {

    /**
     * @param what 5: finished, data is the body String; 0: failed, data is a message String
     */
    void onHttpEvent(HttpEvent event, int what, Object data);
}
