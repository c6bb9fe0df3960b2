// Stands in for the game: starts the platform and asks for login once init completes.
package com.lorvovia.Iron.m4399;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameActivity extends Activity {
    /** The init-complete codes the game heard. */
    public final List<Integer> initCodes = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalvolinPlatform.init(new GalvolinRunConfig(this), new GalvolinPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int code) {
                initCodes.add(code);
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GalvolinPlatform.getInstance().getUserManager().login(GameActivity.this);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GalvolinPlatform.getInstance().onActivityStart();
    }

    @Override
    protected void onStop() {
        GalvolinPlatform.getInstance().onActivityStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalvolinPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
