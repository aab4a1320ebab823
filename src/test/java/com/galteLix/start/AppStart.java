package com.galteLix.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galteLix.app.R;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.stubs.server.ServerStandIn;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric as Android starts it — the manifest's
 * Application, then the launcher activity found through the manifest — lets the main looper run,
 * follows every activity that gets started and writes a PNG of each screen (and of each tab of the
 * main screen) to target/screens/; on the privacy policy screen it presses "agree".
 * Not part of the test suite (surefire excludes it; -Dtest=AppStart runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi") // a phone screen: the 1080x2160 screenshots at 3x
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the band stand-in, in range and advertising before the launcher starts, so a run can bind and sync
        BandStandIn.install(app, "C0:11:22:33:44:55", "GX-Band");
        // the server stand-in on loopback; the app reaches it through the JVM's proxy settings
        ServerStandIn.start();
        System.out.println("start: application " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        int screens = Integer.getInteger("start.screens", 8);
        for (int i = 0; launch != null && i < screens; i++) {
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
            Activity activity = controller.get();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            File png = new File(dir, String.format("%02d-%s.png", i, cls.getSimpleName()));
            screenshot(activity, png);
            System.out.println("start: screen " + cls.getName() + " -> " + png);
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            for (int t = 1; tabs != null && t < tabs.getTabCount(); t++) {
                tabs.getTabAt(t).select();
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                png = new File(dir, String.format("%02d-%s-tab%d.png", i, cls.getSimpleName(), t));
                screenshot(activity, png);
                System.out.println("start: tab " + t + " -> " + png);
            }
            View agree = activity.findViewById(R.id.privacy_policy_sure);
            if (agree != null) {
                // the first start shows the privacy policy: agree to it
                agree.performClick();
            }
            launch = shadowOf(app).getNextStartedActivity();
            if (launch == null) {
                launch = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
