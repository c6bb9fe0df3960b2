/*
 * Fills every public static String field by reflection. Each field name, prefixed with tivic_, is
 * looked up in R.string, and the resolved text is stored in the field. load must run with a
 * Context before any field is read, or the fields stay null.
 */
package com.galvolin.utils;

import android.content.Context;

import com.lorvovia.Iron.m4399.R;

import java.lang.reflect.Field;

/**
 * Texts the code shows, filled at start from R.string.tivic_<field name>.
 */
public class GalvolinString {

    /**
     * Adding a text only needs a field here and a string resource with the same name after tivic_.
     * The names must match the resource exactly, spelling included.
     */
    public static String about_content, about_title, account_exisit, account_pwd_set_success,
            account_update_success, check_update, code_blank, code_error, code_format_incorrect,
            confirm_password_blank, confirm_password_differ, confirm_password_format_incorrect, currency_cny,
            detil_list_recent, dialog_cancel, dialog_confirm, displayname_blank, displayname_format_incorrect,
            email_blank, email_format_incorrect, exit_cancel, exit_confirm, exit_title, faild,
            mobile_bind_exisit, mobile_bind_faild, mobile_bind_success, mobile_blank, mobile_format_incorrect,
            moblie_already_unbind, moblie_unbind_success, network_code_error, network_email_has_been_bound,
            network_email_not_exists, network_invalid_app, network_loading_loading, network_loading_login,
            network_loading_pay, network_login_password_incorrect, network_mobile_has_bind,
            network_mobile_invalid, network_not_available, network_ori_password_error, network_password_error,
            network_pay_answer_error, network_pay_ask_invalid, network_pay_password_error,
            network_pay_password_invalid, network_server_error, network_timed_out, network_token_invalid,
            network_unknown_error, network_user_has_bind_mobile, network_username_error,
            network_username_invalid, new_version_update, password_blank, password_format_incorrect,
            pay_cancel_tips, pay_pwd_set_success, pay_title, register_faild, reload, seconds,
            secure_question_empty_tips, secure_question_set_success, set, success, unbind, unlogin, unset,
            update, update_check_content_net, update_check_content_net_error, update_check_title_net,
            update_check_title_net_error, update_confirm, update_exit, update_success_install, updating,
            user_guest, username_blank, username_exists, username_format_incorrect,
            xlistview_footer_hint_normal, xlistview_footer_hint_ready, xlistview_header_hint_loading,
            xlistview_header_hint_normal, xlistview_header_hint_ready, xlistview_header_last_time;

    public static void load(Context context) {
        // getFields returns the public fields, which here are only these statics, so set(null,
        // ...) works without an instance.
        for (Field f : GalvolinString.class.getFields()) {
            try {
                // The resource id is read from R.string by reflection; for example, field reload
                // reads R.string.tivic_reload.
                f.set(null, context.getString(R.string.class.getField("tivic_" + f.getName()).getInt(null)));
            } catch (Exception e) {
                // A field with no matching resource keeps its previous value, which is null on the
                // first load. Only a warning is logged, and loading goes on with the other fields.
                Debug.w("GalvolinString", "no text for " + f.getName());
            }
        }
    }
}
