/*
 * Process-wide singleton that GalvolinPlatform.init fills from a run config. init creates caches,
 * a session, an event manager and four managers, initializes the managers in a fixed order, and
 * registers an activity tracker only once. Other SDK code reads config values and shared objects
 * through the getters, posts work to the main thread, and reports logins here. A login stores the
 * active user, caches own-account credentials, shows the toolbar, and dispatches a login event.
 * Calling init again replaces the session, event manager and managers with new objects.
 */
package com.galvolin.engine.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.ActivityManager;
import com.galvolin.engine.manager.UserInfoCache;
import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.engine.manager.impl.SavedUsernameCache;
import com.galvolin.engine.manager.impl.StatisticManager;
import com.galvolin.engine.thirdplatform.ThirdPlatformManager;
import com.galvolin.engine.track.TrackManagerImpl;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.EventManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.GalvolinClient;
import com.galvolin.utils.ActivityCollector;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

/**
 * Process-wide hub of the SDK, set up by GalvolinPlatform.init from the run config.
 */
public final class GalvolinController {
    /**
     * Copied from the run config's testing flag on each init.
     */
    public static boolean testing;

    private static final GalvolinController INSTANCE = new GalvolinController();

    /**
     * Bound to the main looper, so post2MainThread can be called from any thread and runs its task
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GalvolinClient client = new GalvolinClient();
    private GalvolinRunConfig config;
    private Context context;
    private UserInfoCache userInfoCache;
    private SavedUsernameCache usernameCache;
    private SystemInfo systemInfo;
    /**
     * Created here as well as in init, so getUserSession and getEventManager return objects before
     * init. init replaces both, so listeners added to the old event manager are not carried over.
     */
    private UserSession userSession = new UserSession();
    private EventManager eventManager = new EventManager();
    private ActivityManagerImpl activityManager;
    private ThirdPlatformManager thirdPlatformManager;
    private TrackManager trackManager;
    private StatisticManager statisticManager;
    private ActiveActivityTracker activityTracker;
    private Toast toast;

    private GalvolinController() {
    }

    public static GalvolinController getInstance() {
        return INSTANCE;
    }

    public void init(GalvolinRunConfig config) {
        this.config = config;
        context = config.getContext();
        testing = config.isTesting();
        GalvolinString.load(context);
        userInfoCache = new UserInfoCache(context);
        usernameCache = new SavedUsernameCache(context);
        systemInfo = new SystemInfo(context);
        userSession = new UserSession();
        eventManager = new EventManager();
        activityManager = new ActivityManagerImpl();
        thirdPlatformManager = new ThirdPlatformManager();
        trackManager = new TrackManagerImpl();
        statisticManager = new StatisticManager();
        // The managers are initialized in this order, and release releases them in the same order.
        for (ActivityManager manager : new ActivityManager[] {activityManager, trackManager, thirdPlatformManager, statisticManager}) {
            manager.init(config);
        }
        // When the config's context is an activity, it is tracked as active at once, before any
        // resume callback arrives.
        if (context instanceof Activity) {
            activityManager.setActiveActivity((Activity) context);
        }
        // The null check keeps a repeated init from registering a second tracker.
        if (activityTracker == null && context.getApplicationContext() instanceof Application) {
            activityTracker = new ActiveActivityTracker();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    public void release() {
        for (ActivityManager manager : new ActivityManager[] {activityManager, trackManager, thirdPlatformManager, statisticManager}) {
            manager.release();
        }
    }

    public GalvolinClient getClient() {
        return client;
    }

    public String getAppId() {
        return config.getAppId();
    }

    public String getAppKey() {
        return config.getAppKey();
    }

    public String getChannelId() {
        return config.getChannelId();
    }

    public int getScreenOrientation() {
        return config.getScreenOrientation();
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public UserInfoCache getUserInfoCache() {
        return userInfoCache;
    }

    public SavedUsernameCache getUsernameCache() {
        return usernameCache;
    }

    // The game's context from the run config.
    public Context getContext() {
        return context;
    }

    // The resumed activity, or the game's context when none is known.
    public Context getActiveContext() {
        Activity activity = activityManager == null ? null : activityManager.getActiveActivity();
        // When no activity is tracked or the tracked one is finishing, the config's context is
        // returned instead.
        return activity != null && !activity.isFinishing() ? activity : context;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public ActivityManagerImpl getActivityManager() {
        return activityManager;
    }

    public ThirdPlatformManager getThirdPlatformManager() {
        return thirdPlatformManager;
    }

    public TrackManager getTrackManager() {
        return trackManager;
    }

    public StatisticManager getStatisticManager() {
        return statisticManager;
    }

    public void post2MainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void showToast(final String message) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast makes a new message replace it at once. Using the
                // application context keeps the toast independent of any activity.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    // A token login (cached token or third-party platform); an empty platformName means an own account.
    public void notifyTokenLoginSuccess(String uid, String nick, String token, String platformName, String tpUid) {
        // Example: platformName "" gives an own account whose username comes from the cache and
        // whose platform name is "". platformName "abc" passes nick as the username and keeps
        // "abc" with tpUid.
        boolean own = platformName == null || platformName.length() == 0;
        loginSuccess(new User(uid, own ? userInfoCache.getUsername() : nick, nick, "", "", token, own ? "" : platformName, tpUid));
    }

    public void notifyNormalLoginSuccess(String mobile, String username, String password, String userId, String nickname, String token) {
        loginSuccess(new User(userId, username, nickname, mobile, password, token, "", ""));
    }

    private void loginSuccess(User user) {
        // Set first, so the toolbar task and the event listeners see the new user.
        userSession.setActiveUser(user);
        // Only own accounts (empty platform name) are cached; third-party logins leave both caches
        // unchanged.
        if (user.getPlatformName().length() == 0) {
            // Accounts without a username log in with their mobile number.
            String name = VerifyUtil.notEmpty(user.getUsername()) ? user.getUsername() : user.getMobile();
            // The token is saved even when both username and mobile are empty, but the
            // saved-username list only gets non-empty names.
            userInfoCache.save(name, user.getToken());
            if (VerifyUtil.notEmpty(name)) {
                usernameCache.save(name);
            }
        }
        // Posted because views are touched only on the main thread; skipped when no platform
        // exists yet.
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                if (GalvolinPlatform.getInstance() != null) {
                    GalvolinPlatform.getInstance().getToolBarManager().show();
                }
            }
        });
        // Dispatched on the caller's thread, so listeners may run before the toolbar is shown.
        eventManager.dispatchEvent(new AccountEvent(AccountEvent.LOGIN_SUCCESS));
    }

    public void notifyUnbindMobileSuccess(String mobile) {
        User user = userSession.getActiveUser();
        // Without an active user there is nothing to update.
        if (user != null) {
            user.setMobile("");
        }
    }

    // Closes the SDK screens and the game, e.g. after the installer of an update was started.
    public void requestExitContext() {
        // Finishes the activities held by ActivityCollector first, then the game's own context
        // when that is an activity.
        ActivityCollector.getInstance().finishAll();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
