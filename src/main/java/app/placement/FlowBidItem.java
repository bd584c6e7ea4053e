package app.placement;

/**
 * The placement channel: answers of the new-user promotion server come from the "tt" channel.
 */
public class FlowBidItem {

    public static final FlowBidItem INSTANCE = new FlowBidItem();

    private static final String CHANNEL_TAG = "tt";

    public String getChannelTag() {
        return CHANNEL_TAG;
    }
}
