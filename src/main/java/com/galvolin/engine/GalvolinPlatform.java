/*
 * Holds the single active platform object and starts it. init releases any previous platform, sets
 * up GalvolinController, then builds either a default platform or a proxy class chosen by name
 * through reflection. The constructor publishes itself as the instance and calls createManager,
 * which subclasses may override to supply their own managers. Activity start and stop bind a stats
 * service lazily and post to it, and activity results are forwarded as events. exit routes the
 * dialog's answer to the stored callback, and release undoes the binding.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.engine.manager.impl.GalvolinPaymentManagerImpl;
import com.galvolin.engine.manager.impl.OriginalUserManager;
import com.galvolin.engine.manager.impl.PaymentManagerImpl;
import com.galvolin.engine.manager.impl.ShareManagerImpl;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.manager.ShareManager;
import com.galvolin.service.StatService;
import com.galvolin.ui.ExitDialogHelper;

/**
 * The SDK as the game sees it. Without a proxy named in the settings the platform is this class
 * itself with the default managers (SDK login screens, payment by settings, floating toolbar).
 */
public abstract class GalvolinPlatform {
    /**
     * Set by the constructor, so getInstance returns the platform built most recently.
     */
    private static GalvolinPlatform instance;

    protected final GalvolinRunConfig config;
    protected AbstractUserManager userManager;
    protected AbstractPaymentManager paymentManager;
    protected AbstractToolBarManager toolbarManager;
    private final ShareManager shareManager = new ShareManagerImpl();
    private ExitDialogHelper.ExitCallback exitCallback;
    private StatService.StatBinder statBinder;
    private boolean statBound;
    /**
     * Binding is asynchronous: statBinder stays null until onServiceConnected runs. It is null
     * again after a disconnect or when the binder is not a StatService.StatBinder; while it is
     * null, starts and stops are not posted.
     */
    private final ServiceConnection statConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            statBinder = service instanceof StatService.StatBinder ? (StatService.StatBinder) service : null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            statBinder = null;
        }
    };

    public interface PlatformInitCompleteCallback {
        void onPlatformInitComplete(int code);
    }

    protected GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
        instance = this;
        this.config = config;
        // createManager runs from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized. config is assigned first because createManager
        // reads it.
        createManager();
    }

    /**
     * Sets up the controller, then creates com.galvolin.engine.sdkproxy.<name>PlatformProxy for the
     * galvolin.platform setting (it reports init itself), or the default platform, which reports 0.
     */
    public static void init(GalvolinRunConfig config, final PlatformInitCompleteCallback callback) {
        // Releasing first unbinds the old stats connection and releases the controller's managers
        // before init replaces them.
        if (instance != null) {
            instance.release();
        }
        GalvolinController.getInstance().init(config);
        String name = config.getPlatformName();
        if (name == null || name.length() == 0) {
            // The class is abstract, so the default platform is an empty anonymous subclass.
            new GalvolinPlatform(config, callback) {
            };
            if (callback != null) {
                // Posted rather than called directly, so the callback runs on the main thread
                // after init has returned.
                GalvolinController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlatformInitComplete(0);
                    }
                });
            }
            return;
        }
        try {
            // The proxy needs a public constructor taking (GalvolinRunConfig,
            // PlatformInitCompleteCallback) and reports completion itself. Any reflection failure
            // is rethrown unchecked with the name.
            Class.forName("com.galvolin.engine.sdkproxy." + name + "PlatformProxy")
                    .getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class).newInstance(config, callback);
        } catch (Exception e) {
            throw new RuntimeException("Cannot init this Platform : " + name, e);
        }
    }

    public static GalvolinPlatform getInstance() {
        return instance;
    }

    protected void createManager() {
        userManager = new OriginalUserManager();
        // Only the exact value "galvolin" picks GalvolinPaymentManagerImpl; any other value,
        // including none, gets PaymentManagerImpl.
        paymentManager = "galvolin".equals(config.getPaymentType()) ? new GalvolinPaymentManagerImpl() : new PaymentManagerImpl();
        toolbarManager = new ToolBarManagerImpl();
    }

    public AbstractUserManager getUserManager() {
        return userManager;
    }

    public AbstractPaymentManager getPaymentManager() {
        return paymentManager;
    }

    public AbstractToolBarManager getToolBarManager() {
        return toolbarManager;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }

    // Every started screen (the game's and the SDK's) reports here; StatService logs onStart/onStop.
    public void onActivityStart() {
        // statBound holds the result of bindService, so a failed bind is tried again on the next
        // start.
        if (!statBound) {
            Context context = GalvolinController.getInstance().getContext().getApplicationContext();
            statBound = context.bindService(new Intent(context, StatService.class), statConnection, Context.BIND_AUTO_CREATE);
        }
        if (statBinder != null) {
            statBinder.postStats(1);
        }
    }

    public void onActivityStop() {
        if (statBinder != null) {
            statBinder.postStats(4);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
    }

    // Asks whether to quit; the answer goes to callback.onConfirm (quit) or onCancel.
    public void exit(Activity activity, ExitDialogHelper.ExitCallback callback) {
        // Stored before doExit, so an override of doExit can answer through notifyExitSuccess or
        // notifyCancelExit; with a null callback, neither reports anything.
        exitCallback = callback;
        doExit(activity);
    }

    protected void doExit(Activity activity) {
        new ExitDialogHelper().showExitDialogOnUiThread(activity, new ExitDialogHelper.ExitCallback() {
            @Override
            public void onConfirm() {
                notifyExitSuccess();
            }

            @Override
            public void onCancel() {
                notifyCancelExit();
            }
        });
    }

    protected void notifyExitSuccess() {
        if (exitCallback != null) {
            exitCallback.onConfirm();
        }
    }

    protected void notifyCancelExit() {
        if (exitCallback != null) {
            exitCallback.onCancel();
        }
    }

    public void release() {
        toolbarManager.release();
        // Resetting the flag and the binder lets a later onActivityStart bind again.
        if (statBound) {
            GalvolinController.getInstance().getContext().getApplicationContext().unbindService(statConnection);
            statBound = false;
            statBinder = null;
        }
        GalvolinController.getInstance().release();
    }
}
