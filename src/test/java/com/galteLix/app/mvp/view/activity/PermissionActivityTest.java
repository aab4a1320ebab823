/*
 * Opens PermissionActivity from the Device tab and answers its permission requests as the system
 * would. Every group is denied at the start, so all of them are listed. Selecting all and agreeing
 * makes the activity ask for one group at a time, and each answer, sent through the
 * activity-result path, makes it ask for the next group. Only the location group is refused, so
 * the list ends with the select-all row and the location row marked optional.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * PermissionActivity, opened from the main screen's Device tab: the groups not granted are listed;
 * "select all" then "agree" asks for each group in turn, and a granted group leaves the list while
 * a refused one stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private MainScreen main;

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
    }

    @Test
    public void selectAllAgreeGrantsAllButLocation() {
        main = new MainScreen();
        // Tab 2 is the Device tab, which holds the permission row.
        main.tab(2);
        PermissionActivity activity = main.open(main.main, R.id.device_permission_notify, PermissionActivity.class);
        RecyclerView rows = activity.findViewById(R.id.permission_recyclerView);
        // The adapter rows are filled through the looper, so it is idled before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // This test grants nothing, so all six groups are listed as not granted.
        assertEquals(7, rows.getAdapter().getItemCount());   // select-all + six groups

        // Row 0 is the select-all row; clicking it selects every group before agree.
        rows.getChildAt(0).performClick();
        activity.findViewById(R.id.permission_agree).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Must list the groups in the order the activity asks for them, since each request is
        // checked against the next group here.
        String[][] asked = {
                {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                {Manifest.permission.CAMERA},
                {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                {Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS},
                {Manifest.permission.READ_CONTACTS}};
        for (String[] group : asked) {
            // After each answer the activity sends its next request, so the last request is always
            // the one that is still pending.
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertArrayEquals(group, request.requestedPermissions);
            int[] results = new int[group.length];
            // The location group is refused in full and every other group is granted.
            Arrays.fill(results, group[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            // answered the way the system does, which also ends the pending request
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", group)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            // The "@android:requestPermissions:" target sends the answer to the activity's
            // permission-result handling rather than to onActivityResult.
            shadow.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only two rows remain: select-all and the refused location group.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        TextView title = rows.getChildAt(1).findViewById(R.id.adapter_permission_item_title);
        assertEquals(activity.getString(R.string.string_optional, activity.getString(R.string.string_location_permission)),
                title.getText().toString());
    }
}
