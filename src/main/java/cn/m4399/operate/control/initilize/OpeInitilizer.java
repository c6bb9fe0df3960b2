/*
 * Starts SDK setup: it first makes sure a game-center channel id is set, then loads the remote
 * config, exchanges the token, validates the login state and, in debug mode, shows a notice
 * dialog. When the runtime has no channel id, it binds to the game center's channel service,
 * registers a callback and requests the id. The callback, and any bind or call failure, post a
 * message to mHandler, which records the channel, unbinds and calls initilizeImpl. The listener
 * given to initilize receives the config result and the login result through separate calls, and
 * isInited turns true once the login check reports either way.
 */
package cn.m4399.operate.control.initilize;

import com.gamecenter.aidl.channel.service.ChannelCallback;
import com.gamecenter.aidl.channel.service.ChannelService;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;
import android.view.WindowManager;

import cn.m4399.common.BaseDialog;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;
import cn.m4399.operate.core.ConfigLoader;
import cn.m4399.operate.core.SdkRuntime;
import cn.m4399.operate.util.ChannelReader;
import cn.m4399.operate.control.accountcenter.LoginValidator;
import cn.m4399.operate.control.accountcenter.TokenExchanger;
import cn.m4399.operate.model.GameSettings;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;
import cn.m4399.recharge.utils.common.SystemUtils;

import org.json.JSONObject;

public class OpeInitilizer {
    protected static final String TAG = "OpeInitilizer";

    /**
     * Receives the outcome of the config load and of the login check through separate calls;
     * onConfigInited is made only when the load succeeds.
     */
    public interface OnSdkInitFinishedListener {
        public void onConfigInited(JSONObject resp);

        public void onLoginStateInited(boolean isLogged, User currentUser);
    }

    /**
     * Message codes for mHandler: the success message carries the channel string in obj, the
     * failure message carries nothing.
     */
    private static final int            SETUP_SERVICE_SUCCESS  = 0;
    private static final int            SETUP_SERVICE_FAILED   = 1;
    /**
     * Channel id stored when the service returns an empty id or cannot be reached.
     */
    private static final String         DEFUALT_GAME_CENTER_CHANNEL               = "-1";

    private static final String GAME_BOX_CHANNEL_SERVICE_ACTION = "com.m4399.gamecenter.aidl.channel.service";

    private Context              mActContext;

    private ConfigLoader     mSdkConfigProvider;
    private TokenExchanger mTokenExchanger;
    private LoginValidator mLoginValidator;
    /**
     * Set true by either login callback, success or failure, and read by isInited.
     */
    private boolean                  mAccountInitd;

    /**
     * Holds the connection from the bind in initilize until mHandler unbinds it after the first
     * result.
     */
    ChannelServiceConnection mConnection;
    ChannelService              mChannelService;

    private OnSdkInitFinishedListener mOnInitFinishedListener;

    public OpeInitilizer(Context context) {
        mActContext = context;
        mTokenExchanger = new TokenExchanger(context);
        mLoginValidator = new LoginValidator();
        mSdkConfigProvider = new ConfigLoader(context);
        mAccountInitd = false;
    }

    /**
     * Initialize sdk and login state.
     *
     */
    public void initilize(OnSdkInitFinishedListener listener) {
        // Stored before branching because both paths end in initilizeImpl, whose callbacks report
        // to this listener.
        mOnInitFinishedListener = listener;
        String gcChannel = SdkRuntime.getInstance().getChannelConfig().getChannelId();

        // A channel id already in the runtime skips the service lookup entirely.
        if (!StringUtils.isEmpty(gcChannel)) {
            initilizeImpl();
        } else {
            mConnection = new ChannelServiceConnection();
            Intent service = new Intent(GAME_BOX_CHANNEL_SERVICE_ACTION).setPackage("com.m4399.gamecenter");
            // A false return from bindService means no connection callback will arrive, so the
            // failure message is posted here to still reach initilizeImpl.
            if (!mActContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE)) {
                mHandler.obtainMessage(SETUP_SERVICE_FAILED).sendToTarget();
                FtnnLog.d(TAG,"Unable to start game center channel service...");
            }
        }
    }

    /** Get the channel from GameCenter service. */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread whose Looper created mHandler, so the id that arrives on a binder
            // thread is handled here rather than there.
            if (msg.what == SETUP_SERVICE_SUCCESS) {
                String gcChannel = (String) msg.obj;
                // An empty id falls back to -1; an id starting with 1000 is not stored and leaves
                // the current value. For example, "1000123" is skipped while "2001" is saved.
                if (StringUtils.isEmpty(gcChannel)) {
                    SdkRuntime.getInstance().getChannelConfig().setChannelId(DEFUALT_GAME_CENTER_CHANNEL);
                } else {
                    if (!gcChannel.startsWith("1000")) {
                        SdkRuntime.getInstance().getChannelConfig().setChannelId(gcChannel);
                    }
                }

                // Unbind service connection.
                mActContext.unbindService(mConnection);
                // Setup continues only after the channel id has been settled and the service
                // unbound.
                initilizeImpl();
            } else if (msg.what == SETUP_SERVICE_FAILED) {
                // Any failure to get the id uses the default channel, so initialization never
                // waits on the game center.
                SdkRuntime.getInstance().getChannelConfig().setChannelId(DEFUALT_GAME_CENTER_CHANNEL);
                // Unbind service connection.
                mActContext.unbindService(mConnection);
                initilizeImpl();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });


    /** Get channel from game center service */

    private class ChannelServiceConnection implements ServiceConnection {
        /**
         * Remote callback. It only posts the id to mHandler and then unregisters itself, so it is
         * used once.
         */
        private ChannelCallback sdkCallback = new ChannelCallback.Stub() {

            @Override
            public void onGetUdId(String gcChannel) throws RemoteException {
                FtnnLog.d(TAG,"onGetUdId: " + gcChannel);
                mHandler.obtainMessage(SETUP_SERVICE_SUCCESS, gcChannel).sendToTarget();
                mChannelService.unregisterCallback(sdkCallback);
            }

        };

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the ChannelService proxy. The callback is registered before
            // requestUdId so that the reply has a receiver.
            mChannelService = ChannelService.Stub.asInterface(service);
            try {
                mChannelService.registerCallback(sdkCallback);
                mChannelService.requestUdId();
            } catch (Exception e) {
                FtnnLog.i(TAG,"Game center has no such service...");
                mHandler.obtainMessage(SETUP_SERVICE_FAILED).sendToTarget();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Uses the channel id already stored. It fills in the game's distribution channel, starts the
     * config load, token exchange and login check in that order, and then shows the debug prompt.
     * Results come back through the callbacks.
     */
    public void initilizeImpl() {

        FtnnLog.v(TAG,"GameCenter Channel Id: " + SdkRuntime.getInstance().getChannelConfig().getChannelId());

        GameSettings setting = SdkRuntime.getInstance().getGameSettings();
        // Reading current game's distribution channel.
        if (StringUtils.isEmpty(setting.getChannel())) {
            setting.setChannel(readGameChannel());
        }

        // Retrieve configuration
        mSdkConfigProvider.load(true, new ConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                mOnInitFinishedListener.onConfigInited(resp);
            }

            @Override
            public void onFailure() {
                FtnnLog.i(TAG,"Failed to pre-init sdk config...");
            }
        });

        // Exchange token.
        mTokenExchanger.exchange();

        // Init account state.
        mLoginValidator.validate(mActContext, true,
                new LoginValidator.LoginCallback() {
                    @Override
                    public void validated(User user) {
                        mAccountInitd = true;
                        mOnInitFinishedListener.onLoginStateInited(true, user);
                    }

                    @Override
                    public void invalidated(int errorCode, String reason) {
                        mAccountInitd = true;
                        mOnInitFinishedListener.onLoginStateInited(false, new User());
                    }
                });

        promptDebugState();
    }

    // ---------------  if initialized ---------------

    public boolean isInited() {
        return mAccountInitd;
    }

    private void promptDebugState() {
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        // The dialog appears only when a config exists and has debug enabled. It is built on
        // mActContext and closes through its single button.
        if (null != config && config.isDebugEnabled()) {
            (new BaseDialog.Builder(mActContext)).setTitle(
                    FtnnRes.RStringStr("m4399_ope_prompt_sdk_version") + "2.4.0.6")
                    .setMessage(FtnnRes.RStringStr("m4399_ope_prompt_debug_mode"))
                    .setSize(new Pair<Integer, Integer>(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT))
                    .setPositiveButton(FtnnRes.RStringStr("m4399_ope_prompt_know_and_close"),
                                       new DialogInterface.OnClickListener() {

                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               dialog.dismiss();
                                           }
                                       })
                    .build()
                    .show();
        }
    }

    // ------------ channel

    private String readGameChannel() {
        // Returns "" when the app info is unavailable or multi-channel is off. Otherwise it
        // returns the channel read from the installed APK at sourceDir.
        ApplicationInfo appinfo = SystemUtils.getAppInfo(mActContext);
        String ret = "";
        if (null != appinfo && enableMultiChannel()) {
            ret = ChannelReader.readChannel(appinfo.sourceDir);
        }
        return ret;
    }

    /**
     * Reads the boolean manifest meta-data flag FTNN_FLAG_ENABLE_CHANNEL for this package. A
     * missing flag, missing meta-data or an unknown package all give false.
     */
    private boolean enableMultiChannel() {
        boolean enableChannel = false;
        ApplicationInfo appInfo;
        try {
            appInfo = mActContext.getPackageManager().getApplicationInfo(
                        mActContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                enableChannel = appInfo.metaData.getBoolean("FTNN_FLAG_ENABLE_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            FtnnLog.v(TAG,"Multi-channel distribution disabled!");
        }

        FtnnLog.d(TAG,"Enabled multi channel distribution ? " + enableChannel);
        return enableChannel;
    }
}
