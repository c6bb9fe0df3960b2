/*
 * Inflates the account-safety layout, fills three status labels from the shared arguments Bundle,
 * and sends taps on the three entries to the matching activity screen. That Bundle is passed on,
 * so changes made on those screens reach this screen the next time it is built.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;
import com.lorvovia.Iron.m4399.R;

/**
 * Account safety: what is set, with the entries to the login password, the pay password and the
 * security question.
 */
public class PasswordManageFragment extends BaseUserFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        View v = inflater.inflate(R.layout.sevenga_fragment_user_safe_site, null);
        setText(v, R.id.center_username_safe, accountName(args));
        // The login password row is always labeled as set, whatever the Bundle holds.
        setText(v, R.id.sevenga_user_has_bind, GalvolinString.set);
        // getBoolean returns false when the key is missing, so an absent flag shows unset.
        setText(v, R.id.sevenga_user_has_bind_paypsd,
                args.getBoolean("pay_password") ? GalvolinString.set : GalvolinString.unset);
        // The question label follows whether the stored question text passes notEmpty.
        setText(v, R.id.sevenga_user_ask_has_bind,
                VerifyUtil.notEmpty(args.getString("question")) ? GalvolinString.set : GalvolinString.unset);
        v.findViewById(R.id.tivic_user_back_btn_safe).setOnClickListener(new UserBackClickListener(this));
        v.findViewById(R.id.sevenga_user_login_psd_site_modify).setOnClickListener(this);
        v.findViewById(R.id.sevenga_user_pay_site_modify).setOnClickListener(this);
        v.findViewById(R.id.sevenga_user_pay_ask_modify).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        OriginalUserCenterActivity activity = (OriginalUserCenterActivity) getActivity();
        switch (v.getId()) {
            case R.id.sevenga_user_login_psd_site_modify:
                activity.showModifyPasswordFragment(getArguments());
                break;
            case R.id.sevenga_user_pay_site_modify:
                activity.showPayPasswordFragment(getArguments());
                break;
            // The default branch catches the security-question entry, the only other view given
            // this listener.
            default:
                activity.showSecurityQuestionFragment(getArguments());
                break;
        }
    }
}
