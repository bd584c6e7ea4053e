package preference;

import com.torbedor.iReader.guide.GuideUtil;

import java.util.ArrayList;

import za.Category;
import za.CategoryRepository;

/**
 * Sets the reading preference without the preference page and marks its guide done.
 */
public class PreferenceSelector {

    private static final PreferenceSelector INSTANCE = new PreferenceSelector();

    public static PreferenceSelector getInstance() {
        return INSTANCE;
    }

    /**
     * @param flag a category flag, or several OR-ed together
     */
    public void select(int flag) {
        ArrayList<Category> categories = CategoryRepository.loadCategories();
        for (Category category : categories) {
            category.setSelected((flag & category.getId()) != 0);
        }
        CategoryRepository.saveCategories(categories, null);
        GuideUtil.setShowGuide();
    }
}
