/*
 * Adapts the 4399 OperateCenter SDK to GalvolinPlatform. The constructor configures and
 * initializes the SDK, reports completion to the callback, and turns the SDK's account-switch and
 * logout callbacks into LOGOUT AccountEvents. createManager installs inner proxies. Login runs the
 * SDK login, then a TPLoginRequest that exchanges the 4399 result for a Galvolin session. Payment
 * creates a server order of type "4399", then calls the SDK recharge with that order id. Toolbar
 * calls do nothing. Exit is decided by the SDK's quit dialog.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.AccountEvent;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class M4399PlatformProxy extends GalvolinPlatform {
    public M4399PlatformProxy(GalvolinRunConfig config,
                              PlatformInitCompleteCallback callback) {
        super(config, callback);

        // Only Configuration.ORIENTATION_LANDSCAPE maps to landscape; every other value, including
        // undefined, becomes portrait.
        int orientation = config.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The game key comes from the run config's "m4399AppKey" extra attribute. Debug mode and
        // excess support are turned off, and the pop logo is placed on the left.
        OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(config.getContext())
                .setGameKey(config.getExtraAttribute("m4399AppKey"))
                .setDebugEnabled(false)
                .setOrientation(orientation)
                .setSupportExcess(false)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                .build();
        // The configuration is applied to the SDK singleton before init is called.
        OperateCenter.getInstance().setConfig(opeConfig);

        OperateCenter.getInstance().init(config.getContext(),
                new OperateCenter.OnInitGloabListener() {

                    @Override
                    public void onInitFinished(boolean isLogin, User userInfo) {
                        // Completion is reported on a new background thread, always with code 0,
                        // whatever isLogin and userInfo contain.
                        new Thread() {
                            @Override
                            public void run() {
                                // The callback is optional, so a null callback just skips the
                                // notification.
                                if (callback != null) {
                                    callback.onPlatformInitComplete(0);
                                }
                            }
                        }.start();

                    }

                    @Override
                    public void onSwitchUserAccountFinished(User userInfo) {
                        // An account switch only dispatches LOGOUT; unlike onUserAccountLogout, it
                        // does not ask the session to log out.
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(AccountEvent.LOGOUT));
                    }

                    @Override
                    public void onUserAccountLogout(boolean fromUserCenter, int resultCode) {
                        // The session logout is requested before the LOGOUT event goes to
                        // handlers.
                        GalvolinController.getInstance().getUserSession().requestLogout();
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(AccountEvent.LOGOUT));

                    }
                });

    }

    @Override
    protected void createManager() {
        // Each proxy is an inner class, so it can reach this platform's notify helpers and
        // context.
        this.userManager = new UserManagerProxy();
        this.paymentManager = new PaymentManagerProxy();
        this.toolbarManager = new ToolBarManagerProxy();
    }


    @Override
    protected void doExit(Activity activity) {
        // The SDK decides: shouldQuit true leads to notifyExitSuccess, false to notifyCancelExit.
        OperateCenter.getInstance().shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean shouldQuit) {
                if (shouldQuit) {
                    notifyExitSuccess();
                } else {
                    notifyCancelExit();
                }
            }
        });
    }

    /**
     * Every toolbar operation is a no-op for this platform.
     */
    private class ToolBarManagerProxy extends AbstractToolBarManager {

        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }

        @Override
        public void release() {
        }

    }

    private class PaymentManagerProxy extends AbstractPaymentManager {
        @Override
        protected void doPay(final PaymentManager.PaymentRequest request) {

            // The SDK charge starts only after the server returns an order id for type "4399", so
            // every recharge is linked to a server order.
            new CreateOrderRequest("4399", request) {

                @Override
                protected void onCreateOrderSuccess(final String orderId, JSONObject params) {
                    // The recharge call is posted to the main thread, because the success callback
                    // may arrive on another thread.
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The int cast drops any fractional part of the amount, so a value of
                            // 6.99 would be sent as 6.
                            OperateCenter.getInstance().recharge(getActivityContext(), (int) request.getAmount(), orderId, request.getProductName(), new OperateCenter.OnRechargeFinishedListener() {

                                @Override
                                public void onRechargeFinished(boolean isSuccess, int resultCode, String msg) {
                                    Log.e("pay_result", msg + " code " + resultCode);
                                    // Success reports the server order id and product id. Any
                                    // failure becomes a generic pay failure; resultCode and msg
                                    // are only logged.
                                    if (isSuccess) {
                                        notifyPaySuccess(orderId, request.getProductId());
                                    } else {
                                        notifyPayFailed();
                                    }
                                }

                            });
                        }
                    });

                }

                @Override
                protected void onCreateOrderFailed(int errCode, String errMsg) {
                    notifyPayFailed();
                }
            }.connect();


        }

        /**
         * Results are already reported from the recharge listener in doPay, so this hook adds
         * nothing.
         */
        @Override
        public void notifyActivityPayResult(int resultCode, String orderId, String productId) {
            // 默认不回调支付结果
        }


    }

    private class UserManagerProxy extends AbstractUserManager {

        @Override
        public void updateGameUserInfo(UserManager.GameUserInfo info) {
            super.updateGameUserInfo(info);
            // The base class handles the info first, then the server id is also sent to the SDK.
            OperateCenter.getInstance().setServer(info.getServerId());
        }

        @Override
        protected void requestAutoLogin() {

            // Auto login runs the same interactive SDK login as an explicit login.
            doLogin();
        }

        @Override
        protected void doLogin() {
            GalvolinController.getInstance().post2MainThread(new Runnable() {
                @Override
                public void run() {
                    OperateCenter.getInstance().login(getActivityContext(),
                            new OperateCenter.OnLoginFinishedListener() {
                                @Override
                                public void onLoginFinished(boolean isSuccess, int resultCode, User userInfo) {
                                    Log.e("login_result", isSuccess + " code " + resultCode);
                                    if (isSuccess) {
//								获取用户信息

                                        Map<String, String> extraParams = new HashMap<String, String>();
                                        // The 4399 uid and nickname go as extras, and the SDK
                                        // user's state value goes as the second TPLoginRequest
                                        // argument, under platform "4399".
                                        extraParams.put("tp_uid", userInfo.getUid());
                                        extraParams.put("tp_nickname", userInfo.getNick());
                                        new TPLoginRequest("4399", userInfo.getState(), extraParams) {

                                            @Override
                                            protected void onLoginSuccess(String uid, String nick, String token, String platformName, String tpUid) {
                                                // The controller receives the server's Galvolin uid,
                                                // nickname and token, together with the third-party
                                                // uid.
                                                GalvolinController.getInstance().notifyTokenLoginSuccess(uid, nick, token, platformName, tpUid);
                                            }

                                            @Override
                                            protected void onLoginFailed(String errMsg) {
                                                notifyLoginFailed();

                                            }
                                        }.connect();
                                    } else {
                                        notifyLoginFailed();
                                    }
                                }
                            });
                }
            });

        }

        @Override
        protected void doLogout() {
            OperateCenter.getInstance().logout();
        }

        @Override
        protected void doSwitchUser() {
            // Switching users means logging out of the SDK and then showing a fresh SDK login.
            doLogout();
            doLogin();
        }

        /**
         * No user info is fetched for this platform.
         */
        @Override
        protected void doGetInfo() {

        }


    }

}
