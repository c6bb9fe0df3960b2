/*
 * Drives the login activity fragment by fragment against the server helpers. Tests type into
 * fields by id and press buttons with click, or with tap, which also waits out the flip. Results
 * are read from toasts, alert views, host().currentFragment, the server's recorded requests and
 * accounts, and the AccountEvent codes heard. loggedIn checks the shared end state: a single login
 * success, the game in front and the username cached.
 */
package com.galvolin.ui.origin;

import static com.galvolin.standin.PublisherServer.*;
import static com.galvolin.utils.GalvolinString.*;
import static com.lorvovia.Iron.m4399.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.SavedUsernameCache;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The default platform's login screens: login, saved usernames, register, guest and verify-code login, restore password. */
public class LoginScreensTest extends SdkTestCase {
    /**
     * Subscriber id given to the phone for one-key registration; registerWithOneKey finds the new
     * account by it.
     */
    private static final String SIM = "46000123";

    private OriginalLoginActivity host() {
        return (OriginalLoginActivity) screen();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Click, then the screen flip (2 x 350 ms). */
    private void tap(int id) {
        click(view(id));
        // 1000 ms covers the 700 ms flip with room to spare.
        idleFor(1000);
    }

    /** A finger tap at the view's centre (a clickable child there takes it). */
    private void touch(int id) {
        View v = view(id);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Down and up share one timestamp and go through the decor view, so hit-testing picks the
        // target as it would for a finger.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The view's centre in window space: left edge plus half the width, top edge plus half
            // the height.
            screen().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
        }
        idle();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String txt(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static GalvolinController gc() {
        return GalvolinController.getInstance();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void loggedIn(String username) {
        // Exactly one AccountEvent, the login success; any other event fails the list comparison.
        assertEquals(asList(AccountEvent.LOGIN_SUCCESS), heard(AccountEvent.class));
        assertSame(game, screen());
        assertEquals(username, gc().getUserInfoCache().getUsername());
    }

    private PopupWindow popup(int button) {
        click(view(button));
        // 100 ms lets the popup appear before the latest one is read.
        idleFor(100);
        return shadowOf(app).getLatestPopupWindow();
    }

    private void toRegister(boolean sim) {
        // A null subscriber id hides the one-key option, as
        // registerChecksConfirmProtocolAndTakenName checks.
        shadowOf((TelephonyManager) host().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(sim ? SIM : null);
        tap(login_to_register_btn);
    }

    @Test
    public void loginWithUsernameAndPassword() throws Exception {
        Map<String, String> a = addAccount("player1", "secret1", "13800000001");
        startGame();
        type(login_username_edittext, "player1");
        type(login_password_edittext, "secret1");
        click(view(login_login_btn));
        loggedIn("player1");
        User u = gc().getUserSession().getActiveUser();
        // The session user carries the mobile, the typed password and the server's id and token;
        // the nickname here equals the username.
        assertEquals(asList("13800000001", "player1", "secret1", a.get("user_id"), "player1", a.get("login_token")),
                asList(u.getMobile(), u.getUsername(), u.getPassword(), u.getUserId(), u.getNickname(), u.getToken()));
        assertEquals(a.get("login_token"), gc().getUserInfoCache().getToken());
        // The name is kept for the saved-name list.
        assertTrue(gc().getUsernameCache().getUsernames().containsKey("player1"));
    }

    @Test
    public void loginChecksFieldsAndShowsServerErrors() throws Exception {
        addAccount("player1", "secret1", "13800000001");
        startGame();
        type(login_username_edittext, "1x");
        type(login_password_edittext, "secret1");
        click(view(login_login_btn));
        // "1x" fails the local username check and shows its alert.
        assertTrue(shown(login_username_alert));
        type(login_username_edittext, "player1");
        // A five-character password fails the local check next; neither attempt sends a login
        // request.
        type(login_password_edittext, "12345");
        click(view(login_login_btn));
        assertFalse(shown(login_username_alert));
        assertTrue(shown(login_password_alert));
        assertTrue(requests("login").isEmpty());
        type(login_password_edittext, "wrong1");
        click(view(login_login_btn));
        // A well-formed but wrong password gets the server's answer as a toast.
        assertEquals(network_login_password_incorrect, toast());
        type(login_username_edittext, "nobody1");
        click(view(login_login_btn));
        assertEquals(network_username_error, toast());
        // a mobile number is a login name too
        type(login_username_edittext, "13800000001");
        type(login_password_edittext, "secret1");
        click(view(login_login_btn));
        // Index 2 is the third login request, after "wrong1" and "nobody1"; a number is sent in
        // the "mobile" field.
        assertEquals("13800000001", requests("login").get(2).get("mobile"));
        loggedIn("player1");
    }

    @Test
    public void pickAndDeleteSavedUsername() throws Exception {
        SavedUsernameCache names = new SavedUsernameCache(app);
        for (String n : "alice bob carol".split(" ")) {
            names.save(n);
        }
        startGame();
        ListView list = (ListView) popup(sava_users_down_bj).getContentView();
        // One row per saved name.
        assertEquals(3, list.getChildCount());
        // rows are recycled: the list hands a row that showed another name back for this one
        click(list.getAdapter().getView(1, list.getChildAt(0), list).findViewById(save_user_name_down));
        // Picking a name fills the field and closes the popup.
        assertEquals("bob", txt(login_username_edittext));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        int[] clear = new int[2], clear2 = new int[2]; // both clear icons show, in one place: the row shows one
        view(login_username_clear).getLocationInWindow(clear);
        view(login_username_clear2).getLocationInWindow(clear2);
        assertEquals(asList(true, true, clear[0], clear[1]), asList(shown(login_username_clear), shown(login_username_clear2), clear2[0], clear2[1]));
        list = (ListView) popup(sava_users_down_bj).getContentView();
        // Row 0 ("alice"), built from carol's recycled row; its clear icon deletes alice.
        click(list.getAdapter().getView(0, list.getChildAt(2), list).findViewById(save_user_name_clear));
        idleFor(100);
        // The cache keeps the remaining names in saved order, and the open list drops the row.
        assertEquals(asList("bob", "carol"), asList(names.getUsernames().keySet().toArray()));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void savedUsernamesListNeedsTwoNames() throws Exception {
        SavedUsernameCache names = new SavedUsernameCache(app);
        names.save("alice");
        names.save("bob");
        startGame();
        PopupWindow popup = popup(sava_users_down_bj);
        // Deleting "bob" leaves one name, so the popup closes and the drop-down button hides.
        click(((ListView) popup.getContentView()).getChildAt(1).findViewById(save_user_name_clear));
        assertFalse(popup.isShowing());
        assertFalse(shown(sava_users_down_bj));
        assertEquals("[alice]", names.getUsernames().keySet().toString());
    }

    @Test
    public void registerAndLogIn() throws Exception {
        startGame();
        toRegister(false);
        type(register_username_edittext, "newbie1");
        type(register_password_edittext, "secret1");
        type(confirm_register_password_edittext, "secret1");
        tap(register_register_btn);
        // The server stores the MD5 of the password, not the password itself.
        assertEquals(md5("secret1"), account("username", "newbie1").get("password"));
        click(view(registersuccess_loginnow_btn));
        loggedIn("newbie1");
    }

    @Test
    public void registerChecksConfirmProtocolAndTakenName() throws Exception {
        addAccount("taken1", "secret1", "");
        startGame();
        toRegister(false);
        // No SIM id, so no one-key option.
        assertFalse(shown(register_one_key_bj));
        type(register_username_edittext, "13812345678");
        type(register_password_edittext, "secret1");
        type(confirm_register_password_edittext, "secret2");
        // An 11-digit all-number name is refused with the username alert.
        click(view(register_register_btn));
        assertTrue(shown(register_username_alert));
        type(register_username_edittext, "newbie1");
        click(view(register_register_btn));
        // With a valid name, the mismatched confirmation is caught next; neither attempt reaches
        // the server.
        assertTrue(shown(confirm_register_password_alert));
        assertTrue(requests("register").isEmpty());
        // The first touch unchecks the protocol box and disables register; the second checks it
        // again.
        touch(register_show_protocol_checkbox);
        assertFalse(view(register_register_btn).isEnabled());
        touch(register_show_protocol_checkbox);
        type(register_username_edittext, "taken1");
        type(confirm_register_password_edittext, "secret1");
        click(view(register_register_btn));
        // A taken name comes back as a toast and the register screen stays.
        assertEquals(username_exists, toast());
        assertTrue(host().currentFragment instanceof RegisterFragment);
    }

    @Test
    public void registerWithOneKey() throws Exception {
        startGame();
        toRegister(true);
        // The first poll of the result is answered -120.
        force("onekey_register_result", -120); // first poll: too early
        click(view(register_one_key_btn));
        assertEquals(network_loading_loading, txt(progress_dialog_text));
        // The loading dialog stays while polling; within the next 11 s a poll succeeds, the dialog
        // closes and AuthFragment shows.
        idleFor(10000);
        idleFor(1000);
        assertNull(dialog());
        assertTrue(host().currentFragment instanceof AuthFragment);
        click(view(registersuccess_loginnow_btn));
        // A one-key account is found by subscriber id and logs in under its mobile number.
        String mobile = account("subscriber_id", SIM).get("mobile");
        loggedIn(mobile);
    }

    @Test
    public void oneKeyRegisterFailsAtCountdownEnd() throws Exception {
        force("onekey_register", 0); // the SIM never registers
        startGame();
        toRegister(true);
        click(view(register_one_key_btn));
        // After 30 s and three polls, the countdown ends with a failure toast.
        idleFor(30000);
        assertEquals(register_faild, toast());
        assertNull(dialog());
        assertEquals(3, requests("onekey_register_result").size());
        // refused: the polling stops
        force("onekey_register", -10);
        click(view(register_one_key_btn));
        assertNull(dialog());
        idleFor(30000);
        assertEquals(network_unknown_error + " : -10", toast());
    }

    private Map<String, String> toGuestAccount() {
        // The guest entry sits in the "more" popup; the server creates a guest account whose name
        // and plain password the next screen shows.
        click(popup(login_more_btn).getContentView().findViewById(sevenga_login_guest));
        idleFor(1000);
        Map<String, String> a = account("is_guest", "true");
        assertEquals(a.get("username"), txt(login_guest_username));
        assertEquals(a.get("plain_password"), txt(login_guest_psd));
        return a;
    }

    @Test
    public void guestLoginWithNewPassword() throws Exception {
        startGame();
        Map<String, String> a = toGuestAccount();
        type(guest_login_newpsd_edittext, "mypass1");
        click(view(guest_login_success_btn));
        // The new password replaces the given one on the server, stored as MD5.
        assertEquals(md5("mypass1"), a.get("password"));
        loggedIn(a.get("username"));
    }

    @Test
    public void guestLoginChecksNewPasswordOrKeepsTheGivenOne() throws Exception {
        startGame();
        Map<String, String> a = toGuestAccount();
        // A two-character password is refused with an alert.
        type(guest_login_newpsd_edittext, "12");
        click(view(guest_login_success_btn));
        assertTrue(shown(guest_login_newpsd_alert));
        // An empty field keeps the given password: no set-password request is sent, and the login
        // sends the MD5 of the given password.
        type(guest_login_newpsd_edittext, "");
        click(view(guest_login_success_btn));
        assertTrue(requests("guest_set_password").isEmpty());
        assertEquals(md5(a.get("plain_password")), requests("login").get(0).get("password"));
        loggedIn(a.get("username"));
    }

    @Test
    public void restorePasswordByPhone() throws Exception {
        Map<String, String> a = addAccount("player1", "secret1", "13800000001");
        startGame();
        tap(login_to_restorepassword_btn);
        // The first press picks the phone route; the second, with a number typed, sends the code.
        tap(restore_password_bytel_sure_btn);
        type(restore_password_telnum_edittext, "13800000001");
        tap(restore_password_bytel_sure_btn);
        // codes() holds the code the server sent to each number.
        type(restore_validate_telnum_edittext, codes().get("13800000001"));
        type(new_psd_telnum_edittext, "newpass1");
        type(new_respsd_telnum_edittext, "newpass1");
        tap(restore_psd_sure_btn);
        assertEquals(account_pwd_set_success, toast());
        // Success shows a toast and returns to the login screen.
        assertTrue(host().currentFragment instanceof LoginFragment);
        assertEquals(md5("newpass1"), a.get("password"));
    }

    @Test
    public void restoreCountdownCodesAndBack() throws Exception {
        Map<String, String> a = addAccount("player1", "secret1", "13800000001");
        startGame();
        tap(login_to_restorepassword_btn);
        type(restore_password_email_edittext, "p1@mail.example");
        click(view(restorepassword_sure_btn));
        // No account has this email yet; once it is added to the record, the request succeeds and
        // the success page shows the address.
        assertEquals(network_email_not_exists, toast());
        a.put("email", "p1@mail.example");
        tap(restorepassword_sure_btn);
        assertEquals("p1@mail.example", txt(restorepasswordsuccess_message));
        tap(restorepasswordsuccess_sure_btn);
        tap(login_to_restorepassword_btn);
        tap(restore_password_bytel_sure_btn);
        type(restore_password_telnum_edittext, "1390000");
        click(view(restore_password_bytel_sure_btn));
        // Seven digits fail the local format check, and no request is sent.
        assertEquals(mobile_format_incorrect, toast());
        type(restore_password_telnum_edittext, "13900000000");
        click(view(restore_password_bytel_sure_btn));
        // A well-formed number without an account is refused by the server.
        assertEquals(network_mobile_invalid, toast());
        type(restore_password_telnum_edittext, "13800000001");
        tap(restore_password_bytel_sure_btn);
        Button resend = view(psdbytel_verify_code_btn);
        assertFalse(resend.isClickable());
        // Right after sending, the resend button is disabled and counts down in the fifties; after
        // 60 s it is enabled again and shows just the reload text.
        assertTrue(resend.getText().toString().matches(reload + "5\\d" + seconds));
        idleFor(60000);
        assertTrue(resend.isClickable());
        assertEquals(reload, resend.getText().toString());
        click(resend);
        // Three code requests: the refused number, the real one and the resend.
        assertEquals(3, requests("restore_send_code").size());
        assertFalse(resend.isClickable());
        type(restore_validate_telnum_edittext, "000000");
        type(new_psd_telnum_edittext, "newpass1");
        type(new_respsd_telnum_edittext, "newpass2");
        click(view(restore_psd_sure_btn));
        // Mismatched new passwords are caught locally, before any reset request.
        assertTrue(shown(new_respsd_telnum_alert));
        assertTrue(requests("reset_password").isEmpty());
        type(new_respsd_telnum_edittext, "newpass1");
        click(view(restore_psd_sure_btn));
        // Matching passwords with a wrong code reach the server and fail.
        assertEquals(code_error, toast());
        // back: reset -> restore choice -> login -> game (login cancelled)
        host().onBackPressed();
        idleFor(1000);
        assertTrue(host().currentFragment instanceof PasswordFragment);
        host().onBackPressed();
        idleFor(1000);
        assertTrue(host().currentFragment instanceof LoginFragment);
        host().onBackPressed();
        idle();
        assertSame(game, screen());
        assertEquals(asList(AccountEvent.LOGIN_CANCEL), heard(AccountEvent.class));
    }
}
