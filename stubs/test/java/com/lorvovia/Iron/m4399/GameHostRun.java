// The start run (README's start command; not a test, its name matches no surefire pattern): starts the stand-in
// servers, registers the stand-in services (SdkTestCase), launches the manifest's launcher activity under
// Robolectric, idles, prints the texts on screen and saves target/screens/<run>.png: once with the default
// platform (the login screen), once with the shipped setting (the M4399 proxy signs in).
package com.lorvovia.Iron.m4399;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvolin.SdkTestCase;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.m4399.standin.UpdateServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHostRun extends SdkTestCase {

    @Test
    public void defaultPlatform() throws Exception {
        run("default-platform");
    }

    @Test
    public void shippedSetting() throws Exception {
        UpdateServer.start();
        setting("galvolin.platform", shippedPlatform);
        run("shipped-" + shippedPlatform);
    }

    private void run(String name) throws Exception {
        startGame();
        User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        System.out.println("[" + name + "] " + screen().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "") + ": " + texts()
                + "\n[" + name + "] account events " + heard(AccountEvent.class) + (user == null ? ", signed out"
                : ", signed in: " + user.getNickname() + " (user " + user.getUserId() + ", platform " + user.getPlatformName() + ")"));
        View v = (dialog() != null ? dialog().getWindow() : screen().getWindow()).getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "] saved " + file);
    }
}
