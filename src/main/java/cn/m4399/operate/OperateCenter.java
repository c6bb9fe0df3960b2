/*
 * Acts as a process-wide singleton through which the game initialises the SDK, logs users in and
 * out, recharges and asks about quitting. setConfig must come before init, because init passes the
 * config to SdkRuntime, where the game key is read. init stores the context and listener, then on
 * the main thread creates the initializer, whose config reply turns on auto-update and whose
 * login-state reply sets currentUser. login and recharge work only once that initializer reports
 * it is inited, and logout only while currentUser is set. Every result goes through runOnMain, so
 * listeners are called on the main thread.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import cn.m4399.common.BaseDialog;
import cn.m4399.operate.control.accountcenter.AccountCenter;
import cn.m4399.operate.control.initilize.OpeInitilizer;
import cn.m4399.operate.control.recharge.RechargeCenter;
import cn.m4399.operate.control.update.UpgradeController;
import cn.m4399.operate.core.SdkRuntime;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * The operate center's entry point for the game: init, update, quit dialog, and login, logout and
 * recharge, which go to the account and recharge services. Callbacks run on the main thread.
 */
public class OperateCenter {
    private static final String TAG = "OperateCenter";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final OperateCenter instance = new OperateCenter();

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onSwitchUserAccountFinished(User userInfo);

        void onUserAccountLogout(boolean fromUserCenter, int resultCode);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    /** resultCode: 0 paid, 1 not paid, 2 refused before paying (msg says why). */
    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String msg);
    }

    /** resultCode: 0 logged in, 1 init not finished. */
    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isSuccess, int resultCode, User userInfo);
    }

    public interface OnCheckFinishedListener {
        void onCheckResponse(UpgradeInfo response);
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long current, long total);

        void onDownloadSuccess();

        void onDownloadFail(int errorCode, String msg);
    }

    /**
     * Null until setConfig is called; SdkRuntime.init then stores a null game key.
     */
    private OperateCenterConfig config;
    private Context mContext;
    private OnInitGloabListener initListener;
    private OpeInitilizer initializer;
    /**
     * Null means nobody is logged in. The init login-state reply and login set it, and logout
     * clears it.
     */
    private User currentUser;

    public static OperateCenter getInstance() {
        return instance;
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void setServer(String serverId) {
        // Stored in the shared game settings, where recharge reads it and passes it to the
        // payment.
        SdkRuntime.getInstance().getGameSettings().setServer(serverId);
    }

    /** context: the game's Activity, on which the update and debug dialogs show. */
    public void init(final Context context, final OnInitGloabListener listener) {
        // Kept for AccountCenter sign-in and sign-out in later calls.
        mContext = context;
        initListener = listener;
        FtnnRes.init(context);
        SdkRuntime.getInstance().init(context, config);
        UpgradeController.getInstance().init(context);
        // The initializer's handler needs a Looper thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                initializer = new OpeInitilizer(context);
                try {
                    initializer.initilize(new OpeInitilizer.OnSdkInitFinishedListener() {
                        @Override
                        public void onConfigInited(JSONObject resp) {
                            // optBoolean gives false when the reply has no "auto_update" key, and
                            // the automatic check runs right after the flag is stored.
                            SdkRuntime.getInstance().getGameSettings().setAutoUpdate(resp.optBoolean("auto_update"));
                            UpgradeController.getInstance().autoCheckUpdate();
                        }

                        @Override
                        public void onLoginStateInited(boolean isLogged, User user) {
                            // Only a logged-in user is kept, but the listener receives the user
                            // object as passed in, whatever isLogged is.
                            currentUser = isLogged ? user : null;
                            listener.onInitFinished(isLogged, user);
                        }
                    });
                } catch (IllegalArgumentException | SecurityException e) {
                    // The game-center service bind was refused: go on with the default channel.
                    FtnnLog.i(TAG, "Game center service unavailable: " + e);
                    SdkRuntime.getInstance().getChannelConfig().setChannelId("-1");
                    initializer.initilizeImpl();
                }
            }
        });
    }

    public void checkUpdate(OnCheckFinishedListener listener) {
        UpgradeController.getInstance().checkUpdate(listener);
    }

    public void download(OnDownloadListener listener) {
        UpgradeController.getInstance().download(listener);
    }

    public void installApk() {
        UpgradeController.getInstance().installApk();
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        // Both conditions are needed: the initializer must have been created by init and must
        // report it has finished.
        final boolean ready = initializer != null && initializer.isInited();
        if (ready) {
            // When not ready, no sign-in is attempted and currentUser keeps its earlier value.
            currentUser = AccountCenter.signIn(mContext);
        }
        FtnnLog.i(TAG, FtnnRes.RStringStr(ready ? "m4399_ope_login_success" : "m4399_ope_checking_error_not_inited"));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A ready login reports (true, 0, currentUser); otherwise it reports (false, 1, an
                // empty User) rather than null.
                listener.onLoginFinished(ready, ready ? 0 : 1, ready ? currentUser : new User());
            }
        });
    }

    /** Tells the init listener (onUserAccountLogout(false, 0)) when a user was logged in. */
    public void logout() {
        // Without a logged-in user, logout only logs a message and the init listener is not
        // called.
        if (currentUser == null) {
            FtnnLog.i(TAG, FtnnRes.RStringStr("m4399_ope_logout_failed_not_logging"));
            return;
        }
        // Cleared before signing out, so a later logout in the same state returns at the check
        // above.
        currentUser = null;
        AccountCenter.signOut(mContext);
        FtnnLog.i(TAG, FtnnRes.RStringStr("m4399_ope_logout_success"));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                initListener.onUserAccountLogout(false, 0);
            }
        });
    }

    /** orderId is the order's "mark": 1 to 32 letters, digits, '_' or '-'. */
    public void recharge(Activity activity, int amount, String orderId, String productName,
                         final OnRechargeFinishedListener listener) {
        // The checks run in order and the first one that fails names the message. For example, an
        // uninitialised SDK wins over a bad amount, an empty orderId fails the length check, and
        // "abc!" passes the length check but fails the character check.
        String refused = initializer == null || !initializer.isInited() ? "m4399_ope_pay_failed_init_error"
                : amount <= 0 ? "m4399_ope_pay_failed_je_error"
                : orderId == null || orderId.length() == 0 || orderId.length() > 32 ? "m4399_ope_pay_failed_mark_length_error"
                : !orderId.matches("[A-Za-z0-9_-]+") ? "m4399_ope_pay_failed_mark_char_error" : null;
        // Short-circuit evaluation means RechargeCenter.pay is called only when no check refused
        // the order.
        final boolean paid = refused == null && RechargeCenter.pay(amount, orderId, productName,
                SdkRuntime.getInstance().getGameSettings().getServer());
        // A refused order gives 2, a payment returning true gives 0, and a payment returning false
        // gives 1 with the generic failure tip.
        final int code = refused != null ? 2 : paid ? 0 : 1;
        // A successful payment reports an empty message rather than null.
        final String msg = paid ? "" : FtnnRes.RStringStr(refused != null ? refused : "m4399_rec_pay_failed_tips");
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onRechargeFinished(paid, code, msg);
            }
        });
    }

    /** Asks the player to confirm; back or "stay" answers false. */
    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        // Each button listener dismisses the dialog itself, since BaseDialog buttons do not close
        // it.
        BaseDialog dialog = new BaseDialog.Builder(activity)
                .setMessage(FtnnRes.RStringStr("m4399_ope_pop_quit_without_gamebox_msg"))
                .setPositiveButton(FtnnRes.RStringStr("m4399_ope_pop_quit_game"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton(FtnnRes.RStringStr("m4399_ope_stay_at_game"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onQuitGame(false);
                    }
                })
                .build();
        // dismiss() does not trigger the cancel listener, so each way of closing the dialog calls
        // onQuitGame exactly once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onQuitGame(false);
            }
        });
        dialog.show();
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the runnable runs at once, so the listener can fire before the
        // calling method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
