package com.renlatro.seek;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renlatro.seek.activity.GuideActivity;
import com.renlatro.seek.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.renlatro.seek.AppRun.await;
import static com.renlatro.seek.AppRun.follow;

/**
 * The start (not a test: `mvn -q test -Dtest=AppLauncher`): starts the backend replacement,
 * launches the app as a device does, follows Splash → Guide → Home, prints the Home screen's
 * texts and writes its picture to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppRun.backend();
        Activity screen = follow(AppRun.launch());
        if (screen instanceof GuideActivity) {
            AppRun.pass(1000);
            View pager = screen.findViewById(R.id.vp_guide);
            ((android.support.v4.view.ViewPager) pager).setCurrentItem(2, false);
            AppRun.idle();
            ((android.view.ViewGroup) pager).getChildAt(2).performClick();
            screen = follow(screen);
        }
        final Activity home = screen;
        await(() -> home instanceof HomeActivity);
        Thread.sleep(1000);
        AppRun.idle();
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName());
        for (String text : AppRun.texts(root)) {
            System.out.println(text);
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }
}
