/*
 * Back button of the pay-password screen; adds nothing to UserBackClickListener.
 */
package com.galvolin.ui.user;

class PayPasswordBackListener extends UserBackClickListener {
    PayPasswordBackListener(ModifyPayPasswordFragment fragment) {
        super(fragment);
    }
}
