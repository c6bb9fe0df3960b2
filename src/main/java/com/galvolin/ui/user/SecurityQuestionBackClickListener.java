/*
 * Back button of the security question screen, handled by that fragment's onBack.
 */
package com.galvolin.ui.user;

class SecurityQuestionBackClickListener extends UserBackClickListener {
    SecurityQuestionBackClickListener(SecurityQuestionFragment fragment) {
        super(fragment);
    }
}
