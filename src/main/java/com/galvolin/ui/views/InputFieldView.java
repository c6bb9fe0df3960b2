/*
 * Keeps the two icons in step with the text. It registers itself as the field's text watcher and
 * as the clear icon's click handler. afterTextChanged recomputes both icons on each edit. Since
 * typing, setText and the clear click all change the text, each of them hides the alert and shows
 * the clear icon only while text remains.
 */
package com.galvolin.ui.views;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Wraps an input with its clear icon (shown while there is text) and its alert icon (shown by
 * showAlert until the text changes). Either icon may be null.
 */
public class InputFieldView implements TextWatcher, View.OnClickListener {
    private final EditText edit;
    private final ImageView clear;
    private final ImageView alert;

    public InputFieldView(EditText edit, ImageView clear, ImageView alert) {
        this.edit = edit;
        this.clear = clear;
        this.alert = alert;
        edit.addTextChangedListener(this);
        if (clear != null) {
            clear.setOnClickListener(this);
        }
        // Runs the watcher once by hand so the icons match any text the field already holds, since
        // registering gives no callback for it.
        afterTextChanged(edit.getText());
    }

    public String getText() {
        return edit.getText().toString();
    }

    public void setText(String text) {
        // Null becomes an empty field. The caret then moves to the end so typing appends; for
        // example "abc" leaves it at 3.
        edit.setText(text == null ? "" : text);
        edit.setSelection(edit.length());
    }

    public void showAlert() {
        if (alert != null) {
            alert.setVisibility(View.VISIBLE);
            // The clear icon is hidden only when an alert icon exists to take its place; the next
            // text change swaps them back.
            if (clear != null) {
                clear.setVisibility(View.GONE);
            }
        }
        edit.requestFocus();
    }

    public void setInputType(int type) {
        // Changing the input type can move the caret, so it is put back at the end.
        edit.setInputType(type);
        edit.setSelection(edit.length());
    }

    public void showPassword(boolean visible) {
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    @Override
    public void onClick(View v) {
        // Emptying the text fires afterTextChanged, which hides the clear icon.
        edit.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (alert != null) {
            alert.setVisibility(View.GONE);
        }
        if (clear != null) {
            clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
