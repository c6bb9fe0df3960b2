/*
 * Back button of the guest-upgrade screen; adds nothing to UserBackClickListener.
 */
package com.galvolin.ui.user;

class RegularRegisterBackClickListener extends UserBackClickListener {
    RegularRegisterBackClickListener(RegularRegisterFragment fragment) {
        super(fragment);
    }
}
