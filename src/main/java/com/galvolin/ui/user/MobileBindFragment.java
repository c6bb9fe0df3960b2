/*
 * Inflates the unbind-mobile layout, shows the account name and bound mobile from the shared
 * Bundle, and hands that same Bundle to the activity's unbind screen when the unbind button is
 * tapped.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovia.Iron.m4399.R;

/**
 * Shows the bound mobile, with the entry to unbinding it.
 */
public class MobileBindFragment extends BaseUserFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        View v = inflater.inflate(R.layout.sevenga_fragment_user_unbind_tel, null);
        setText(v, R.id.center_user_unbind_name, accountName(args));
        setText(v, R.id.center_user_unbind_mobile, args.getString("mobile"));
        v.findViewById(R.id.tivic_user_back_btn_untel).setOnClickListener(new UserBackClickListener(this));
        v.findViewById(R.id.sevenga_unbind_tel_immediately).setOnClickListener(this);
        return v;
    }

    /**
     * Only the unbind button is given this listener, so the tapped view is not checked.
     */
    @Override
    public void onClick(View v) {
        ((OriginalUserCenterActivity) getActivity()).showUnbindMobileFragment(getArguments());
    }
}
