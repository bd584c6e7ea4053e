/*
 * Declares static init and setValue entry points whose bodies are empty.
 */
package app.init;

import android.app.Application;

public class AppInit {

    public static void init(Application app) {

    }

    public static void setValue(String key, String value) {

    }

}
