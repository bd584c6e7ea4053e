/*
 * Item view contract: bind data, set index and click listener, expose View.
 */
package ui;

import android.view.View;

public interface ViewCallback {
    void bind(Object item);

    void setOnClickListener(View.OnClickListener listener);

    View getView();

    void setIndex(int index);
}
