/*
 * Tests the start path in three cases: the first start, a later start, and cancel on the policy
 * screen. afterSplash checks that SplashActivity starts nothing at once and returns what it starts
 * after two seconds of looper time. That decides the branch: the policy screen when
 * init_privacy_policy is unset, and MainActivity when it is true. pages reads the fragment class
 * at each ViewPager position, which also tells the two dial pages apart. Robolectric gives each
 * test fresh shared preferences, so only laterStart sees the stored flag.
 */
package com.galteLix.start;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.activity.MainActivity;
import com.galteLix.app.mvp.view.activity.PrivacyPolicyActivity;
import com.galteLix.app.mvp.view.activity.SplashActivity;
import com.galteLix.app.mvp.view.activity.WebActivity;
import com.galteLix.app.mvp.view.fragment.DeviceFragment;
import com.galteLix.app.mvp.view.fragment.DialFragment;
import com.galteLix.app.mvp.view.fragment.NewDialFragment;
import com.galteLix.app.mvp.view.fragment.TodayFragment;
import com.galteLix.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1/A3: splash → privacy policy → main screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent afterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash starts no screen at once.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Two seconds of looper time are enough for the splash delay to run out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<Class<?>> pages(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Asks the adapter for the item at each position and keeps only its class.
            pages.add(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        return pages;
    }

    @Test
    public void firstStartGoesThroughThePolicyToTheMainScreen() {
        Intent next = afterSplash();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();

        TextView desc = policy.findViewById(R.id.privacy_policy_html_desc);
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        // The first two clickable spans in the policy text each open WebActivity, with type 2 and
        // then type 1.
        for (int i = 0; i < 2; i++) {
            links[i].onClick(desc);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(2 - i, web.getIntExtra("type", 0));
        }

        policy.findViewById(R.id.privacy_policy_sure).performClick();
        // Agreeing stores the flag that sends later starts straight past the policy screen.
        assertTrue((boolean) SPUtils.get(app, "init_privacy_policy", false));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work that MainActivity posted while it was set up, before its tabs are read.
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        // With no deviceName stored, the dial tab is NewDialFragment.
        assertEquals(List.of(TodayFragment.class, NewDialFragment.class, DeviceFragment.class), pages(main));
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        main.chooseDeviceFragment();
        // chooseDeviceFragment selects the Device tab at position 2.
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        SPUtils.put(app, "init_privacy_policy", true);
        // LW25 as the stored band name makes the second page DialFragment instead of
        // NewDialFragment.
        SPUtils.put(app, "deviceName", "LW25");
        Intent next = afterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // a band with bundled dials gets the bundled dial page
        assertEquals(DialFragment.class, pages(Robolectric.buildActivity(MainActivity.class, next).setup().get()).get(1));
    }

    @Test
    public void cancelClosesTheApp() {
        // Built with no intent, as the policy screen needs none for cancel.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policy.findViewById(R.id.privacy_policy_cancel).performClick();
        assertTrue(policy.isFinishing());
        // Cancel finishes the screen without starting another, and the flag stays unset, so the
        // next start shows the policy again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse((boolean) SPUtils.get(app, "init_privacy_policy", false));
    }
}
