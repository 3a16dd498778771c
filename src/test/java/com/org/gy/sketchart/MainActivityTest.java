/*
 * Checks the launcher's camera round trip. answerCamera builds MainActivity, takes the capture
 * intent its onCreate started, and feeds back a chosen result. FilterFrameActivityTest reuses it
 * to reach the effect screen the same way the app does.
 */
package com.org.gy.sketchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app and answers the camera; returns the launcher. */
	static MainActivity answerCamera(int resultCode, Intent data) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// Taking the intent removes it from the started queue, so callers next see the launch of
		// the effect screen.
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Delivers the result to onActivityResult under the request code the activity used.
		shadow.receiveResult(camera, resultCode, data);
		return main;
	}

	@Test
	public void photoFromCameraOpensEffectScreen() {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		MainActivity main = answerCamera(Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// assertSame requires the very object from the result intent to land in the static field.
		assertSame(photo, MainActivity.originalImage);
		assertEquals(FilterFrameActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cancelledCaptureOpensNothing() {
		// The cancelled result carries null data, so the launcher must not read extras in this
		// case.
		MainActivity main = answerCamera(Activity.RESULT_CANCELED, null);

		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
