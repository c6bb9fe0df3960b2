/*
 * Picks one of two layouts from the "guest" flag, fills the name fields from the arguments, and
 * registers itself as the click listener of each button in that layout. Clicks are routed by view
 * id to the hosting activity's methods. Every screen it opens gets the same arguments Bundle. Both
 * layouts lead to the same message and trade detail screens.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovia.Iron.m4399.R;

/**
 * The user center's first screen; guests get their own layout, with the entry to a regular
 * account in place of the bind and safety entries.
 */
public class UserCenterMainFragment extends BaseUserFragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that onClick can read the bound number and pass the same Bundle
     * on.
     */
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        args = getArguments();
        boolean guest = args.getBoolean("guest");
        View v;
        int[] buttons;
        if (guest) {
            v = inflater.inflate(R.layout.sevenga_fragment_user_center_guest, null);
            setText(v, R.id.center_username_guest_text, args.getString("display_name"));
            buttons = new int[] {R.id.tivic_user_guest_close_btn, R.id.sevenga_bind_user_guest,
                    R.id.sevenga_user_message_guest, R.id.sevenga_user_deal_detail_guest};
        } else {
            v = inflater.inflate(R.layout.sevenga_fragment_user_center, null);
            setText(v, R.id.center_username, accountName(args));
            // The bound number, empty while none is bound.
            setText(v, R.id.sevenga_bind_tel_has_bind, args.getString("mobile"));
            buttons = new int[] {R.id.tivic_user_close_btn, R.id.sevenga_bind_tel,
                    R.id.sevenga_user_deal_detail, R.id.sevenga_user_message, R.id.sevenga_user_safe_site};
        }
        // Each listed id has to be in the layout just inflated, since the result of findViewById
        // is not checked for null.
        for (int id : buttons) {
            v.findViewById(id).setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // The host must be an OriginalUserCenterActivity, or the cast fails.
        OriginalUserCenterActivity activity = (OriginalUserCenterActivity) getActivity();
        switch (v.getId()) {
            case R.id.tivic_user_close_btn:
            case R.id.tivic_user_guest_close_btn:
                activity.close();
                break;
            case R.id.sevenga_bind_tel:
                // Unbound: the bind-phone form; bound: the bound number with its unbind entry.
                if (args.getString("mobile").isEmpty()) {
                    activity.showBindPhoneFragment(args);
                } else {
                    activity.showMobileBindFragment(args);
                }
                break;
            case R.id.sevenga_bind_user_guest:
                activity.showRegularRegisterFragment(args);
                break;
            case R.id.sevenga_user_message:
            case R.id.sevenga_user_message_guest:
                activity.showAuthFragment(args);
                break;
            case R.id.sevenga_user_deal_detail:
            case R.id.sevenga_user_deal_detail_guest:
                activity.showTradeDetailFragment(args);
                break;
            // The only id in either button list not named above is sevenga_user_safe_site, so
            // default serves the safety entry.
            default:
                activity.showPasswordManageFragment(args);
                break;
        }
    }
}
