/*
 * Drives the user center through Robolectric: each test signs in an account made with addAccount,
 * opens the center, types into fields and taps views through go, then checks alerts, toasts, shown
 * texts, the account map or how many requests reached an endpoint. Sign-in always comes first,
 * because it sets me and starts the game. info comes next, so that fields a test put into me show
 * in the center. check and says run steps like go, then assert a visible alert view or the latest
 * toast text.
 */
package com.galvolin.ui.user;

import static com.galvolin.standin.PublisherServer.*;
import static com.galvolin.utils.GalvolinString.*;
import static com.lorvovia.Iron.m4399.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.AccountEvent;
import com.lorvovia.Iron.m4399.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.*;

public class UserCenterTest extends SdkTestCase {
    /**
     * Account map of the signed-in user, set by signIn before any other helper reads it; tests put
     * fields into it before info and read it after screen actions, whose changes the assertions
     * expect to find here.
     */
    private Map<String, String> me;

    private void signIn(String username, String mobile, boolean guest) {
        // Every account uses the password "secret1", which the password fields in the tests then
        // type.
        me = addAccount(username, "secret1", mobile);
        // The map holds strings, so the flag is stored as "true" or "false"; the guest upgrade
        // test expects "false" afterwards.
        me.put("is_guest", "" + guest);
        // Granted before startGame so that the game starts with the phone-state permission already
        // held.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        try {
            startGame();
        } catch (Exception e) {
            // Wraps the checked exception so that tests need no throws clause to sign in.
            throw new AssertionError(e);
        }
        // An account with an empty username signs in by its number: signIn("", "13900000001",
        // false) types 13900000001 as the username.
        go(login_username_edittext, username.isEmpty() ? mobile : username, login_password_edittext, "secret1", login_login_btn);
    }

    private void info() {
        // Tests call this after putting fields into me (nickname, pay_password, login_token) so
        // that the center shows them.
        GalvolinPlatform.getInstance().getUserManager().getInfo();
        idle();
    }

    /**
     * Signs in by username only, with no mobile number, then loads the info.
     */
    private void open(String username) {
        signIn(username, "", false);
        info();
    }

    // Steps on the screen: an id followed by a text types it into that field, an id alone is tapped.
    private void go(Object... steps) {
        // For example, go(a, "x", b) types x into a and taps b; a String is always consumed
        // through ++i, so every other step must be an Integer id, or the cast throws.
        for (int i = 0; i < steps.length; i++) {
            View v = view((Integer) steps[i]);
            // The lookahead is what tells a typed field from a tap; an id that is not followed by
            // a String is tapped.
            if (i + 1 < steps.length && steps[i + 1] instanceof String) {
                ((EditText) v).setText((String) steps[++i]);
            } else {
                click(v);
            }
        }
    }

    private void check(int alert, Object... steps) {
        go(steps);
        // Asserts only that the alert ends up visible after the steps, not that it was hidden
        // before them.
        assertEquals(View.VISIBLE, view(alert).getVisibility());
    }

    private void says(String message, Object... steps) {
        go(steps);
        // Reads the latest toast of the whole test, so if these steps show no toast the check
        // compares against an earlier one.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private List<String> shown(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // A null root looks the id up on the current screen; a given root searches only inside
            // it, for list rows that the adapter builds detached.
            texts.add(((TextView) (root == null ? view(id) : root.findViewById(id))).getText().toString());
        }
        return texts;
    }

    private String shown(int id) {
        return shown(null, id).get(0);
    }

    private static int sent(String endpoint) {
        // Counts every request to the endpoint over the whole test, so the counts add up across
        // steps.
        return requests(endpoint).size();
    }

    private OriginalUserCenterActivity center() {
        // The cast throws if the current screen is a different activity.
        return (OriginalUserCenterActivity) screen();
    }

    private void showBindEmail() {
        // no screen has an entry to it: shown as the activity shows the others
        center().switchFragment(center().bindEmailFragment, true, center().arguments);
        idle();
    }

    /**
     * Order n gets id "GV"+n, create_at n, amount 6 and product "G"+n; per tradeHistory, status
     * "100" and "1000" show as Succeeded and "0" as Failed.
     */
    private void order(String status, int n) {
        orders().put("GV" + n, new HashMap<>(Map.of("order_id", "GV" + n, "create_at", "" + n, "status", status,
                "amount", "6", "product_name", "G" + n, "user_id", me.get("user_id"))));
    }

    private List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Leaves out the first position and the last one, which footer() shows is the footer; with
        // 3 orders the count is 5 and rows are positions 1 to 3.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // Each row becomes the list's toString, such as "[G3, Succeeded, 6 CNY, GV3]".
            rows.add("" + shown(list.getAdapter().getView(i, null, list), trade_product_name, trade_state, trade_amount, trade_order_id));
        }
        return rows;
    }

    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void openUserCenter() {
        signIn("", "13900000001", false);
        View icon = null;
        // Searches every window added to the window manager for the float icon; the last window
        // that holds one wins.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            icon = v.findViewById(float_id) != null ? v.findViewById(float_id) : icon;
        }
        click(icon);
        // An account with only a number shows that number both as its name and as its bound phone.
        assertEquals(asList("13900000001", "13900000001"), shown(null, center_username, sevenga_bind_tel_has_bind));
        assertEquals(View.GONE, view(sevenga_fragment_user_center_prograss).getVisibility());
        go(sevenga_user_message);
        assertEquals(me.get("register_time"), shown(sevenga_message_registtime));
    }

    @Test
    public void bindPhone() {
        open("alice");
        go(sevenga_bind_tel, sevenga_user_bind_tel, "13900000002", sevenga_obtain_verify_num);
        // codes() gives the verify code that was sent for that number.
        says(mobile_bind_success, tivic_user_verify_num_edittext, codes().get("13900000002"), tivic_bind_mobile_immediately);
        assertEquals(asList("13900000002", "13900000002"), asList(shown(sevenga_bind_tel_has_bind), me.get("mobile")));
    }

    @Test
    public void smsCodeRules() {
        open("alice");
        addAccount("bob", "secret1", "13900000003");
        // The malformed number shows the alert.
        check(sevenga_user_bind_alert, sevenga_bind_tel, sevenga_user_bind_tel, "2390000000", sevenga_obtain_verify_num);
        says(network_mobile_has_bind, sevenga_user_bind_tel, "13900000003", sevenga_obtain_verify_num);
        go(sevenga_user_bind_tel, "13900000004", sevenga_obtain_verify_num);
        TextView resend = view(sevenga_obtain_verify_num);
        // The countdown is 60 s, so after 20 s the button reads 60 − 20 = 40 and cannot be tapped;
        // after the other 40 s it reads "Resend " again and is clickable.
        idleFor(20000);
        assertEquals(asList("Resend 40 s", false), asList(resend.getText().toString(), resend.isClickable()));
        idleFor(40000);
        assertEquals(asList("Resend ", true), asList(resend.getText().toString(), resend.isClickable()));
        // An empty code only shows the alert.
        check(tivic_user_verify_num_alert, tivic_bind_mobile_immediately);
        says(code_error, tivic_user_verify_num_edittext, "000000", tivic_bind_mobile_immediately);
        // Two code requests were sent, one for 13900000003 and one for 13900000004, because the
        // malformed number sent none; one verify request was sent, for "000000"; the mobile number
        // stays empty.
        assertEquals(asList(2, 1, ""), asList(sent("bind_mobile_code"), sent("bind_mobile_verify"), me.get("mobile")));
    }

    @Test
    public void oneKeyBindPolling() {
        open("alice");
        // Gives the device a subscriber id for the one-key bind.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        // the one-key bind fails: polling ends after 30 s
        force("bind_mobile_onekey", -10);
        go(sevenga_bind_tel, sevenga_one_key_bind_tel);
        assertTrue(dialog().isShowing());
        idleFor(30000);
        says(mobile_bind_faild);
        // Three polls in the 30 s, and the dialog is closed after the failure.
        assertEquals(asList(3, null), asList(sent("bind_mobile_result"), dialog()));
        // the SIM's number has another account: -120
        String sim = "138" + (10000000 + Integer.parseInt(me.get("user_id")));
        Map<String, String> other = addAccount("bob", "secret1", sim);
        go(sevenga_one_key_bind_tel);
        idleFor(10000);
        says(mobile_bind_exisit);
        int polls = sent("bind_mobile_result");
        idleFor(30000);
        // Once the bind has failed, no more polls go out in the next 30 s.
        assertEquals(asList(polls, null), asList(sent("bind_mobile_result"), dialog()));
        // Clearing the other account's mobile lets the third attempt bind the SIM number.
        other.put("mobile", "");
        go(sevenga_one_key_bind_tel);
        idleFor(10000);
        says(mobile_bind_success);
        assertEquals(asList(sim, null), asList(shown(sevenga_bind_tel_has_bind), dialog()));
    }

    @Test
    public void unbindMobile() throws Exception {
        signIn("ivar_n", "13900000005", false);
        info();
        go(sevenga_bind_tel, sevenga_unbind_tel_immediately, user_unbind_mobile_edittext, "secret1");
        says(moblie_already_unbind, user_unbind_mobile_newname_edittext, "carol", sevenga_unbind_mobile_immediately);
        assertEquals(asList(asList(0, 0), "carol", "carol", ""),
                asList(heard(AccountEvent.class), shown(center_username), me.get("username"), me.get("mobile")));
        // One more AccountEvent entry is heard after the restart.
        startGame(); // the next start signs in with the new username
        assertEquals(asList(0, 0, 0), heard(AccountEvent.class));
    }

    @Test
    public void unbindMobileRules() {
        signIn("", "13900000006", false);
        info();
        addAccount("dave", "secret1", "");
        go(sevenga_bind_tel, sevenga_unbind_tel_immediately);
        // "1x" is rejected on the screen itself, so only the next two tries reach unbind_mobile,
        // which the final count of 2 shows.
        check(user_unbind_mobile_newname_alert, user_unbind_mobile_edittext, "secret1", user_unbind_mobile_newname_edittext, "1x",
                sevenga_unbind_mobile_immediately);
        says(username_exists, user_unbind_mobile_newname_edittext, "dave", sevenga_unbind_mobile_immediately);
        says(network_login_password_incorrect, user_unbind_mobile_edittext, "wrong12", sevenga_unbind_mobile_immediately);
        assertEquals(asList(2, "13900000006", asList(0)), asList(sent("unbind_mobile"), me.get("mobile"), heard(AccountEvent.class)));
    }

    @Test
    public void bindEmail() {
        open("alice");
        showBindEmail();
        // Tapping the password layout switches the field to visible-password input.
        go(sevenga_user_center_bind_email, "alice@example.org", bind_user_psd_edittext, "secret1", user_center_bind_email_psd_layout);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(bind_user_psd_edittext)).getInputType());
        go(sevenga_bind_immediately);
        assertEquals(asList("alice", "alice@example.org"), asList(shown(center_username), me.get("email")));
    }

    @Test
    public void bindEmailRules() {
        open("alice");
        addAccount("bob", "secret1", "").put("email", "bob@example.org");
        showBindEmail();
        says(network_login_password_incorrect, sevenga_user_center_bind_email, "bob@example.org", bind_user_psd_edittext, "wrong12",
                sevenga_bind_immediately);
        says(network_email_has_been_bound, bind_user_psd_edittext, "secret1", sevenga_bind_immediately);
        // With bind_email forced to -116, the screen shows the email-format toast.
        force("bind_email", -116);
        says(email_format_incorrect, sevenga_bind_immediately);
        go(tivic_user_back_btn_email, tivic_user_close_btn);
        // An expired token makes info fail with the token toast and go back to the game activity.
        me.put("login_token", "expired");
        info();
        says(network_token_invalid);
        assertSame(game, screen());
    }

    @Test
    public void modifyPassword() {
        open("alice");
        go(sevenga_user_safe_site, sevenga_user_login_psd_site_modify, login_old_psd_edittext, "secret1");
        says(account_pwd_set_success, login_new_psd_edittext, "secret2", login_new_psdrep_edittext, "secret2",
                sevenga_modifypsd_immediately);
        // The account keeps the md5 of the password, not the text.
        assertEquals(asList("alice", md5("secret2")), asList(shown(center_username_safe), me.get("password")));
    }

    @Test
    public void modifyPayPassword() {
        open("alice");
        go(sevenga_user_safe_site, sevenga_user_pay_site_modify, user_pay_new_psd_edittext, "paypw1");
        says(pay_pwd_set_success, user_pay_new_psd_rep_edittext, "paypw1", tivic_pay_psd_modify_immediately);
        assertEquals(asList(set, md5("paypw1")), asList(shown(sevenga_user_has_bind_paypsd), me.get("pay_password")));
    }

    @Test
    public void changeSecurityQuestion() {
        open("alice");
        go(sevenga_user_safe_site, sevenga_user_pay_ask_modify, tivic_user_safe_ask_newask_pop_bj);
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Row 0's view is passed as convertView for row 1, so the adapter must rebind a reused
        // row; position 1 is "City you were born in?".
        click(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)); // a recycled row
        says(secure_question_set_success, tivic_user_safe_ask_newanswer_edittext, "Lyon", sevenga_question_modify_immediately);
        assertEquals(asList(set, "City you were born in?", "Lyon"),
                asList(shown(sevenga_user_ask_has_bind), me.get("question"), me.get("answer")));
    }

    @Test
    public void passwordAndQuestionRules() {
        signIn("alice", "", false);
        me.putAll(Map.of("pay_password", md5("paypw1"), "question", "Q?", "answer", "Lyon"));
        info();
        go(sevenga_user_safe_site, sevenga_user_login_psd_site_modify, login_old_psd_edittext, "wrong12");
        says(network_ori_password_error, login_new_psd_edittext, "secret2", login_new_psdrep_edittext, "secret2",
                sevenga_modifypsd_immediately);
        go(tivic_user_back_btn_psd, sevenga_user_pay_site_modify, user_pay_new_psd_edittext, "paypw2");
        // The old password is empty, so its alert shows before anything is sent.
        check(user_pay_ori_psd_alert, user_pay_new_psd_rep_edittext, "paypw3", tivic_pay_psd_modify_immediately);
        // The repeat "paypw3" does not match "paypw2", so this alert shows; only the third tap
        // reaches the server.
        check(user_pay_new_psd_rep_alert, user_pay_ori_psd_edittext, "wrong12", tivic_pay_psd_modify_immediately);
        says(network_pay_password_error, user_pay_new_psd_rep_edittext, "paypw2", tivic_pay_psd_modify_immediately);
        go(tivic_pay_psd_back_btn, sevenga_user_pay_ask_modify);
        // Without a chosen question, the empty-question toast shows locally.
        says(secure_question_empty_tips, tivic_user_safe_ask_newanswer_edittext, "Paris", sevenga_question_modify_immediately);
        says(network_pay_answer_error, tivic_user_safe_ask_oldanswer_edittext, "Rome", sevenga_question_modify_immediately);
        // Local checks stopped every other try, so each screen sent exactly one request.
        assertEquals(asList(1, 1, 1), asList(sent("pwd_modify"), sent("paypwd_modify"), sent("question_modify")));
    }

    @Test
    public void tradeHistory() {
        signIn("alice", "", false);
        order("100", 1);
        order("0", 2);
        order("1000", 3);
        info();
        go(sevenga_user_deal_detail);
        TradeDetailFragment f = center().tradeDetailFragment;
        // Rows run newest create_at first: G3, G2, G1.
        assertEquals(asList("[G3, Succeeded, 6 CNY, GV3]", "[G2, Failed, 6 CNY, GV2]", "[G1, Succeeded, 6 CNY, GV1]"), rows(f.allList));
        go(user_trade_suc, user_trade_unsuc);
        assertSame(f.failedList, f.tab3Layout.getChildAt(0));
        // The succeeded tab holds G1 and G3, and the failed tab holds G2.
        assertEquals(asList(View.GONE, 2, 1), asList(f.tab2Layout.getVisibility(), rows(f.successList).size(),
                rows(f.failedList).size()));
    }

    @Test
    public void tradeRefreshMoreEmpty() {
        signIn("alice", "", false);
        // Twelve orders are more than the ten rows of the first page, G12 to G3.
        for (int n = 1; n <= 12; n++) {
            order("100", n);
        }
        info();
        go(sevenga_user_deal_detail);
        TradeDetailFragment f = center().tradeDetailFragment;
        click(footer(f.allList));
        idleFor(2000);
        // The second request passes time "3", the create_at of G3, the oldest row shown, and
        // loading more brings the list to all 12.
        assertEquals(asList("3", 12), asList(requests("trade_list").get(1).get("time"), rows(f.allList).size()));
        click(footer(f.allList));
        idleFor(2000);
        // Nothing is left to load, so the footer content is hidden.
        assertEquals(asList(12, View.GONE), asList(rows(f.allList).size(),
                footer(f.allList).findViewById(xlistview_footer_content).getVisibility()));
        order("0", 13);
        // Down at y 10, then move and up at y 910: a 900-pixel pull down refreshes the list.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            f.allList.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, 10 + e[1], 0));
        }
        idleFor(2000);
        // The refresh reloads only the first ten rows, newest first, with the new failed G13 on
        // top.
        assertEquals(asList(10, "[G13, Failed, 6 CNY, GV13]"), asList(rows(f.allList).size(), rows(f.allList).get(0)));
        orders().clear();
        go(tivic_user_back_btn_deal, sevenga_user_deal_detail);
        // With no orders, reopening puts the empty view in the first tab.
        assertSame(f.emptyView, f.tab1Layout.getChildAt(0));
    }

    @Test
    public void upgradeGuestAccount() {
        signIn("guest7", "", true);
        me.put("nickname", "Player 7");
        info();
        assertEquals("Player 7", shown(center_username_guest_text));
        go(sevenga_bind_user_guest, tivic_regular_username_edittext, "erin1", tivic_regular_password_edittext, "secret9");
        says(account_update_success, tivic_regular_password_rep_edittext, "secret9", tivic_regular_immediately);
        assertEquals(asList(asList(0, 0), "erin1", "erin1", "false", md5("secret9")), asList(heard(AccountEvent.class),
                shown(center_username), me.get("username"), me.get("is_guest"), me.get("password")));
    }

    @Test
    public void guestUpgradeRules() {
        signIn("guest8", "", true);
        info();
        addAccount("frank", "secret1", "");
        go(sevenga_bind_user_guest, regular_show_protocol_layout);
        // One tap on the protocol row disables the submit button, and the next tap on it, in the
        // following go, enables it again.
        assertFalse(view(tivic_regular_immediately).isEnabled());
        go(regular_show_protocol_layout, tivic_regular_username_edittext, "frank", tivic_regular_password_edittext, "secret1");
        // The mismatched repeat is caught locally, so no request is sent.
        check(tivic_regular_password_rep_alert, tivic_regular_password_rep_edittext, "secret2", tivic_regular_immediately);
        says(username_exists, tivic_regular_password_rep_edittext, "secret1", tivic_regular_immediately);
        // Only the "frank" try was sent; the guest keeps its name and its guest flag.
        assertEquals(asList(1, "guest8", "true"), asList(sent("guest_upgrade"), me.get("username"), me.get("is_guest")));
    }
}
