package com.galvolin.ui.origin;

import android.widget.CompoundButton;

/**
 * Registration is possible only with the user agreement accepted.
 */
class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment fragment;

    ProtocolCheckListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The button follows the box both ways, so unchecking disables it again.
        fragment.registerButton.setEnabled(checked);
    }
}
