// Stand-in for the game-center app's channel callback AIDL interface (local binders only).
package com.gamecenter.aidl.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface ChannelCallback extends android.os.IInterface {
    void onGetUdId(String gcChannel) throws RemoteException;

    /**
     * No asInterface or onTransact here, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements ChannelCallback {
        private static final String DESCRIPTOR = "com.gamecenter.aidl.channel.service.ChannelCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
