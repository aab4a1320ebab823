/*
 * Checks PermissionManger.requestPermission against Robolectric's permission shadows. Without the
 * permissions it prompts through the activity and reports onFail or onSuccess from the answer;
 * once the application holds them, it reports onSuccess without prompting. results gathers the
 * listener calls across all three steps, so each assertion checks the whole history so far.
 */
package com.galteLix.app.manager;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionMangerTest {

    private final List<String> results = new ArrayList<>();
    private final PermissionManger.onRequestPermissionListener listener = new PermissionManger.onRequestPermissionListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };

    @Test
    public void grantedRunsAtOnceOtherwiseThePromptsAnswerDecides() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

        // not granted: the system prompt is shown, a refusal reports onFail
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The request code is whatever PermissionManger chose; the test reads it from the recorded
        // request instead of assuming a value.
        PermissionManger.get().requestPermission(activity, listener, permissions);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // The answer is fed back with the request's own code, and a single denied permission is
        // enough to report onFail.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("fail"), results);

        // granting all in the prompt reports onSuccess (a new activity: one prompt per activity)
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadow = shadowOf(activity);
        PermissionManger.get().requestPermission(activity, listener, permissions);
        request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("fail", "success"), results);

        // already granted: onSuccess without a prompt
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(permissions);
        PermissionManger.get().requestPermission(activity, listener, permissions);
        // The last recorded request is still the earlier object, so no new prompt was raised.
        assertSame(request, shadow.getLastRequestedPermission());
        assertEquals(List.of("fail", "success", "success"), results);
    }
}
