// Stand-in for the game-center app's channel service AIDL interface (local binders only, no cross-process proxy).
package com.gamecenter.aidl.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ChannelService extends IInterface {
    void registerCallback(ChannelCallback cb) throws RemoteException;

    void unregisterCallback(ChannelCallback cb) throws RemoteException;

    /** Answers through ChannelCallback.onGetUdId with the game-center channel. */
    void requestUdId() throws RemoteException;

    abstract class Stub extends Binder implements ChannelService {
        private static final String DESCRIPTOR = "com.gamecenter.aidl.channel.service.ChannelService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a binder of another process. */
        public static ChannelService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ChannelService ? (ChannelService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
