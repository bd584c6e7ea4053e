/*
 * Wraps an EditText and a clear button in a LinearLayout and forwards text, input, length and
 * focus calls to the EditText. A watcher added in the constructor re-checks the button after every
 * text change, and setEnabelDelete re-checks it at once, so the button follows both the text and
 * the switch.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field with a clear button, shown while the field has text and deleting is enabled.
 */
public class DeleteEditText extends LinearLayout {

    private final EditText editText;
    private final TextView deleteView;
    private boolean enableDelete = true;

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine();
        // Zero width with weight 1 gives the field all the width left after the clear button,
        // which keeps its natural width at the end of the row.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextSize(20);
        deleteView.setPadding(20, 0, 20, 0);
        // Hidden at first because the field starts empty.
        deleteView.setVisibility(GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this button again.
                editText.setText("");
            }
        });
        addView(deleteView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelete();
            }
        });
    }

    private void updateDelete() {
        // Example: with deleting enabled, typing "a" gives length 1 and shows the button. Clearing
        // it gives 0 and GONE, which removes the button from the layout so the field widens.
        deleteView.setVisibility(enableDelete && editText.length() > 0 ? VISIBLE : GONE);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int length) {
        // Replaces every filter on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setTextFoucsChangedListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getEditable() {
        return editText.getText();
    }

    public String getTextString() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public int getTextLength() {
        return editText.length();
    }

    public void setEnabelDelete(boolean enable) {
        enableDelete = enable;
        // Applies the new switch now rather than at the next text change.
        updateDelete();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A ViewGroup does not pass enabled to its children, so the inner field is set here as
        // well.
        editText.setEnabled(enabled);
    }
}
