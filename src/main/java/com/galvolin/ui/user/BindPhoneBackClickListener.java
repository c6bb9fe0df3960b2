/*
 * Back button of the bind-mobile screen; adds nothing to UserBackClickListener.
 */
package com.galvolin.ui.user;

class BindPhoneBackClickListener extends UserBackClickListener {
    BindPhoneBackClickListener(BindPhoneFragment fragment) {
        super(fragment);
    }
}
