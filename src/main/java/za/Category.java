package za;

/**
 * A reading category; its id is its flag (1 boys, 2 girls, 4 publishing, 8 comics, 16 film).
 */
public class Category {

    private final int id;
    private boolean selected;

    public Category(int id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
