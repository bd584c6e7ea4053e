package channel;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the HumeSDK channel read (the SDK is not served): the channel is the manifest
 * meta-data "HUME_CHANNEL", "" when there is none.
 */
public class ChannelResolver {

    public static String getChannel(Context context) {
        Bundle meta = context.getApplicationInfo().metaData;
        Object channel = meta == null ? null : meta.get("HUME_CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }
}
