package zm;

/**
 * Set when the reading preference changed, so the content that depends on it is due a refresh.
 */
public class FlowBidItem {

    private static final FlowBidItem INSTANCE = new FlowBidItem();

    private volatile boolean pending;

    public static FlowBidItem getInstance() {
        return INSTANCE;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
