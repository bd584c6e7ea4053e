package sp;

public interface HttpEventListener {

    /**
     * @param status_code 5: success, out is the answer String; 0: failure
     */
    void onHttpEvent(int status_code, Object out);
}
