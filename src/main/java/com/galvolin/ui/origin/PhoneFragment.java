/*
 * Both buttons share one onClick. Return goes back to the email restore screen, and the other
 * button checks the trimmed mobile and asks for a code. The mobile is packed into a Bundle for
 * SmsCodeRequest, which opens the reset screen only after the server accepts. A bad number gets
 * both the field alert and a toast.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvolin.ui.views.InputFieldView;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;
import com.lorvovia.Iron.m4399.R;

/**
 * Restore by phone: asks for the mobile, sends it a verify code, then shows the reset screen.
 */
public class PhoneFragment extends BaseFragment implements View.OnClickListener {
    private InputFieldView mobileField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sevenga_fragment_restore_password_tel, null);
        this.mobileField = new InputFieldView((EditText) view.findViewById(R.id.restore_password_telnum_edittext), null, null);
        view.findViewById(R.id.restore_password_tel_return_btn).setOnClickListener(this);
        view.findViewById(R.id.restore_password_bytel_sure_btn).setOnClickListener(this);
        return view;
    }

    /**
     * Back leads to the email restore screen instead of BaseFragment's default, the login screen.
     */
    @Override
    protected void goBack() {
        host().showPasswordFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restore_password_tel_return_btn) {
            goBack();
            return;
        }
        String mobile = mobileField.getText().trim();
        if (!VerifyUtil.isValidMobile(mobile)) {
            mobileField.showAlert();
            showMessage(GalvolinString.mobile_format_incorrect);
            return;
        }
        Bundle args = new Bundle();
        // The reset screen receives this "mobile" key, and its later requests send
        // fragment.mobile.
        args.putString("mobile", mobile);
        new SmsCodeRequest(this, mobile, args).connect();
    }
}
