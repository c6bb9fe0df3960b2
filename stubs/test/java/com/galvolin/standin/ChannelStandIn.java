// Stands in for the game-center app's channel service (bind action com.m4399.gamecenter.aidl.channel.service,
// package com.m4399.gamecenter): answers requestUdId with the channel in the app's meta-data "standin.gc_channel"
// ("" when unset).
package com.galvolin.standin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.gamecenter.aidl.channel.service.ChannelCallback;
import com.gamecenter.aidl.channel.service.ChannelService;

public class ChannelStandIn extends ChannelService.Stub {
    private final Context context;
    private volatile ChannelCallback callback;

    public ChannelStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void registerCallback(ChannelCallback cb) {
        callback = cb;
    }

    @Override
    public void unregisterCallback(ChannelCallback cb) {
        callback = null;
    }

    @Override
    public void requestUdId() throws RemoteException {
        try {
            String channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("standin.gc_channel", "");
            callback.onGetUdId(channel);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
