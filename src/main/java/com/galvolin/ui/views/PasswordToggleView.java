/*
 * Holds the checked state itself and swaps the ImageView's drawable on each change, reporting each
 * change to a single listener. Both setter methods replace that same listener field.
 */
package com.galvolin.ui.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lorvovia.Iron.m4399.R;

/**
 * A checkbox drawn by an ImageView; a click on the layout toggles it. The listener gets a null
 * button.
 */
public class PasswordToggleView implements View.OnClickListener {
    private final ImageView checkbox;
    private boolean checked;
    private CompoundButton.OnCheckedChangeListener listener;

    public PasswordToggleView(View layout, ImageView checkbox) {
        this.checkbox = checkbox;
        layout.setOnClickListener(this);
        // Runs before any listener can be set, so the first unchecked state is drawn but reported
        // to nobody.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkbox.setImageResource(checked ? R.drawable.kuang_yigouxuan : R.drawable.kuang_weigouxuan);
        if (listener != null) {
            // Fires on every call, even when the state does not change, and with no
            // CompoundButton, so listeners must not use their first argument.
            listener.onCheckedChanged(null, checked);
        }
    }

    public void setOnToggleListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }
}
