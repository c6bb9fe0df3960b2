package com.galvolin.ui.user;

import android.widget.CompoundButton;

import com.lorvovia.Iron.m4399.R;

/**
 * The register button works only while the user agreement is accepted.
 */
class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegularRegisterFragment fragment;

    ProtocolCheckListener(RegularRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button is looked up from rootView on each change; unchecking disables it, so
        // registering is blocked.
        fragment.rootView.findViewById(R.id.tivic_regular_immediately).setEnabled(isChecked);
    }
}
