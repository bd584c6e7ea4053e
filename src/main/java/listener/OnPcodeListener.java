package listener;

public interface OnPcodeListener {
    /**
     * model 0 asks for an SMS code, 1 for a voice call.
     */
    void onGetCode(String phoneNumber, int model);
}
