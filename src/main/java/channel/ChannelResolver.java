package channel;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the HumeSDK channel read (the SDK is not served): the channel comes from the
 * manifest meta-data "HUME_CHANNEL". A placement channel is a book id, so only up to nine digits
 * count; anything else gives "".
 */
public class ChannelResolver {

    public static String getChannel(Context context) {
        Bundle meta = context.getApplicationInfo().metaData;
        Object channel = meta == null ? null : meta.get("HUME_CHANNEL");
        String value = channel == null ? "" : String.valueOf(channel).trim();
        return value.matches("\\d{1,9}") ? value : "";
    }
}
