package com.alritor.appmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts App Manager under Robolectric as the launcher does, draws its window to target/app.png
 * and prints the PNG's path. Run by `mvn exec:java` (see README); the tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the activity that the package manager gives for the launcher. */
    @SuppressWarnings("unchecked")
    static ActivityController<AppManagerActivity> launch() throws ClassNotFoundException {
        // Resolved through the launcher entry rather than by naming a class, so the tests start
        // whatever activity the launcher would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<AppManagerActivity> launcher = (Class<AppManagerActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Lets work posted during setup finish before the tests look at the views.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void start() throws Exception {
        View decor = launch().get().getWindow().getDecorView();
        // Needs a window that has been laid out, since createBitmap throws for a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App Manager window: " + png);
    }
}
