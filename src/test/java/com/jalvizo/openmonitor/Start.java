/*
 * Runs the app the way a launcher would: it asks the package manager for the launch intent, loads
 * that activity's class by name and launches it, takes the intent it starts for LoginActivity and
 * launches that. It then draws the login window's decor view into a bitmap, writes it as a PNG
 * under target and prints where the app ended.
 */
package com.jalvizo.openmonitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalvizo.openmonitor.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start: launches the manifest's launcher intent with the manifest's Application, follows
 * the screens the app opens, and reports where it ends with a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads the launcher's class by name, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity splash = launch(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher);
        Intent next = nextStarted(splash, LoginActivity.class);
        Activity screen = launch(LoginActivity.class, next);

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, so the view must already have been measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Server stand-in on 127.0.0.1:" + server.getPort());
        System.out.println("The app ends on " + screen.getClass().getName()
                + "; screenshot: " + file.getAbsolutePath());
        // The only check is that the PNG file has at least one byte.
        assertTrue(file.length() > 0);
    }
}
