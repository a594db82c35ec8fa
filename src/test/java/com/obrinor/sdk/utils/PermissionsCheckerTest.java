package com.obrinor.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The camera gate of the QR screens: asks for the permission until the user grants it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class PermissionsCheckerTest {

    @Test
    public void cameraGateAsksUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(PermissionsChecker.checkCameraPermission(activity, activity));
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.CAMERA));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionsChecker.checkCameraPermission(activity, activity));
    }
}
