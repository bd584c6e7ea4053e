package za;

/**
 * Builds the payload of the preference message (what 920020): the chosen category flag.
 */
public class RewardAdPresenter {

    private int categoryId;

    public void reset() {
        categoryId = 0;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public Object buildPayload() {
        return Integer.valueOf(categoryId);
    }
}
