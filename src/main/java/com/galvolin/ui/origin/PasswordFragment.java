/*
 * Handles both buttons of the restore screen in one onClick. The by-phone button switches to the
 * activity's phoneFragment. The other button checks the trimmed email and sends restore_by_email
 * through an anonymous AccountRequest. Only a success moves on, to the verify screen with the
 * email in its arguments. A server error code stays here as a toast, and a malformed address shows
 * the field alert without any request.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.utils.VerifyUtil;
import com.lorvovia.Iron.m4399.R;

import org.json.JSONObject;

/**
 * Forgot password: by email here, or by phone on the next screen.
 */
public class PasswordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView, so onClick relies on the view having been created first.
     */
    private InputFieldView emailField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sevenga_fragment_restore_password, null);
        this.emailField = new InputFieldView((EditText) view.findViewById(R.id.restore_password_email_edittext),
                (ImageView) view.findViewById(R.id.restorepassword_username_clear),
                (ImageView) view.findViewById(R.id.restorepassword_username_alert));
        view.findViewById(R.id.restorepassword_sure_btn).setOnClickListener(this);
        view.findViewById(R.id.restore_password_bytel_sure_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restore_password_bytel_sure_btn) {
            host().showFragment(host().phoneFragment, true);
            return;
        }
        // Trimmed so that stray spaces neither fail validation nor reach the server. It is final
        // because the anonymous request captures it.
        final String email = emailField.getText().trim();
        if (!VerifyUtil.isValidEmail(email)) {
            emailField.showAlert();
            return;
        }
        // restore_by_email: email -> no data read (the server mails a reset link)
        new AccountRequest(this, "restore_by_email") {
            @Override
            void onSuccess(JSONObject data) {
                Bundle args = new Bundle();
                args.putString("email", email);
                // VerifyFragment reads this "email" key to show the address.
                host().showVerifyFragment(args);
            }
        }.addParam("email", email).connect();
    }
}
