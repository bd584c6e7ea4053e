package intent;

import android.content.Context;
import android.content.Intent;

public class IntentRewriter {

    /**
     * An intent with neither component nor package is bound to this app's package, since
     * service intents must be explicit; others pass unchanged.
     */
    public static Intent rewrite(Context context, Intent intent) {
        if (intent != null && intent.getComponent() == null && intent.getPackage() == null) {
            return new Intent(intent).setPackage(context.getPackageName());
        }
        return intent;
    }
}
