/*
 * Hosts the TV's programs in Robolectric's application and opens ChannelScreen, then drains the
 * main looper so every answer reaches the screen. It prints the screen's lines, each module's
 * received commands and the views the TV shows, and saves a picture of the screen. The TV is
 * hosted before the activity is built, so the screen's bind finds the system service's binder.
 */
package com.obbetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obbetia.ui.skydata.ToastData;
import com.obbetia.ui.skydata.UIData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import tvos.Module;
import tvos.Tv;

/**
 * The host's part of the framework's example (not a test): Robolectric plays the TV's Android. It
 * starts the stand-ins of the TV's programs (stubs/tv), hands the system service's binder to the
 * screen's bind, opens ChannelScreen, prints what came back and what each module got, writes
 * target/screens/ChannelScreen.png and closes the screen as Android does.
 * Run: mvn test -Dtest=TvExampleStart (README, "Using the framework").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class TvExampleStart {

    @Test
    public void start() throws Exception {
        Tv tv = new Tv(Tv.DATA).hostIn(RuntimeEnvironment.getApplication());
        ActivityController<ChannelScreen> screen = Robolectric.buildActivity(ChannelScreen.class).setup();
        // Under the paused looper, answers posted to the main thread run only when it is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        for (String line : screen.get().lines) {
            System.out.println("EXAMPLE: " + line);
        }
        for (Module module : tv.modules()) {
            System.out.println("EXAMPLE: " + module.module + " got " + module.receivedNames());
        }
        for (UIData view : tv.uiview.shown.values()) {
            System.out.println("EXAMPLE: the TV shows a " + view.getType()
                    + (view instanceof ToastData ? ": " + ((ToastData) view).getContent() : ""));
        }

        View root = screen.get().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/ChannelScreen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen is taken down in Android's order so its teardown runs before the JVM moves
        // on.
        screen.pause().stop().destroy();
    }
}
