/*
 * Back button of the login-password screen; adds nothing to UserBackClickListener.
 */
package com.galvolin.ui.user;

class ModifyPasswordBackClickListener extends UserBackClickListener {
    ModifyPasswordBackClickListener(ModifyPasswordFragment fragment) {
        super(fragment);
    }
}
