/*
 * One shared instance. putBoolean and putString forward to the inherited setBoolean and setString,
 * giving the identity code put-style names.
 */
package identity;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The identity module's settings, in the app's settings store.
 */
public class SpStorage extends SPHelperTemp {

    private static final SpStorage INSTANCE = new SpStorage();

    public static SpStorage getInstance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public void putString(String key, String value) {
        setString(key, value);
    }
}
