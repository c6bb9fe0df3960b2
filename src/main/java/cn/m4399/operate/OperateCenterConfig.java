/*
 * Holds the settings the game hands to the operate center, built with a chained Builder and fixed
 * once built. Builder starts from defaults of no game key, debug off, portrait orientation, excess
 * support off, logo style one and window position left. build copies the builder's current values
 * into a new instance, so changing the builder afterwards leaves configs already built untouched,
 * and one builder can produce several configs.
 */
package cn.m4399.operate;

import android.content.Context;
import android.content.pm.ActivityInfo;

/** Settings the game gives the operate center before init. */
public class OperateCenterConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR }

    public enum PopWinPosition { POS_LEFT, POS_RIGHT }

    private final Context context;
    /**
     * Null when the game never calls setGameKey; SdkRuntime.init reads it through getGameKey.
     */
    private final String gameKey;
    private final boolean debugEnabled;
    /** 0 landscape, 1 portrait (ActivityInfo.SCREEN_ORIENTATION_*). */
    private final int orientation;
    private final boolean supportExcess;
    private final PopLogoStyle popLogoStyle;
    private final PopWinPosition popWinPosition;

    /**
     * Copies each field at build time, so later setter calls on the builder do not change this
     * instance.
     */
    private OperateCenterConfig(Builder b) {
        context = b.context;
        gameKey = b.gameKey;
        debugEnabled = b.debugEnabled;
        orientation = b.orientation;
        supportExcess = b.supportExcess;
        popLogoStyle = b.popLogoStyle;
        popWinPosition = b.popWinPosition;
    }

    public Context getContext() {
        return context;
    }

    public String getGameKey() {
        return gameKey;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isSupportExcess() {
        return supportExcess;
    }

    public PopLogoStyle getPopLogoStyle() {
        return popLogoStyle;
    }

    public PopWinPosition getPopWinPosition() {
        return popWinPosition;
    }

    public static class Builder {
        private final Context context;
        private String gameKey;
        private boolean debugEnabled;
        /**
         * Defaults to portrait, which is 1 per the orientation field's note; setOrientation stores
         * any int without checking it.
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        private boolean supportExcess;
        /**
         * These defaults apply when the game never calls the matching setter.
         */
        private PopLogoStyle popLogoStyle = PopLogoStyle.POPLOGOSTYLE_ONE;
        private PopWinPosition popWinPosition = PopWinPosition.POS_LEFT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            this.supportExcess = supportExcess;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
            this.popLogoStyle = popLogoStyle;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition popWinPosition) {
            this.popWinPosition = popWinPosition;
            return this;
        }

        /**
         * Each call returns a new, independent config from the builder's current values.
         */
        public OperateCenterConfig build() {
            return new OperateCenterConfig(this);
        }
    }
}
