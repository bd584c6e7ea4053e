package oaidprovider;

public interface OaidCallback {
    void onSuccess(String source, String oaid);

    void onFailure(Exception e);
}
