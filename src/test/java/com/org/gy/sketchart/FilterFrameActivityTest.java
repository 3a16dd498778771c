/*
 * Drives the effect screen end to end under Robolectric. open reaches it through
 * MainActivityTest.answerCamera, so the photo arrives the way the launcher delivers it. tap clicks
 * a strip item and pumps the main looper until the spinner hides. colour recomputes the Colour
 * effect independently so the tests can compare pixels. The tests cover the strip's order and
 * previews, applying effects, ignoring taps while busy, and saving or sharing into the public
 * Pictures folder under PencilSketchArt.
 */
package com.org.gy.sketchart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.org.gy.sketchart.adapter.EffectContainer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilterFrameActivityTest {
	/**
	 * The photo is not square, so the tests can tell a full-size result, which keeps 200×150, from
	 * a 250×250 preview.
	 */
	private static final int W = 200, H = 150;

	/** A photo that every effect changes. */
	private static Bitmap photo() {
		int[] pixels = new int[W * H];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// The square spans x 51..119 and y 41..109 in dark blue; elsewhere the blue
				// channel equals x (0..199), so for example (10,10) is rgb(230,180,10). The
				// resulting hard edges and gradient are what make every effect alter the pixels.
				boolean square = x > 50 && x < 120 && y > 40 && y < 110;
				pixels[y * W + x] = square ? Color.rgb(20, 40, 90) : Color.rgb(230, 180, x);
			}
		}
		return Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
	}

	/** Opens the effect screen from the launcher, with a camera photo. */
	private static FilterFrameActivity open(Bitmap photo) {
		// The launcher's next started intent is the one aimed at FilterFrameActivity, and setup()
		// runs it through create, start and resume.
		MainActivity main = MainActivityTest.answerCamera(Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		Intent effects = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(FilterFrameActivity.class, effects).setup().get();
	}

	/** Taps the effect at pos, waits for the result and returns it. */
	private static Bitmap tap(FilterFrameActivity activity, int pos) throws InterruptedException {
		HorizontialListView list = activity.findViewById(R.id.listViewImgEffects);
		View spinner = activity.findViewById(R.id.sucker);
		ImageView image = activity.findViewById(R.id.imgTest);
		// The view argument is null; the id passed is the adapter's, which is the effect id.
		list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
		// The spinner must already show and the previous image must still be usable before the
		// result arrives, so the effect has to finish later, through the main looper.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
		// The wait is bounded to about 1000 × 10 ms. Each sleep lets the work advance, and each
		// idle runs whatever it has posted to the main thread.
		for (int i = 0; i < 1000 && spinner.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** The Colour effect (id 5) of the bitmap, computed apart from the app. */
	private static int[] colour(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Colour is EdgeFilter followed by InvertFilter on the packed pixels, taking its size from
		// the bitmap so that it also works on scaled previews.
		return new InvertFilter().filter(new EdgeFilter().filter(AndroidUtils.bitmapToIntArray(bitmap), w, h), w, h);
	}

	private static File picturesFolder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PencilSketchArt");
	}

	@Test
	public void showsNineEffectsInOrderWithPreviews() {
		Bitmap photo = photo();
		FilterFrameActivity activity = open(photo);
		Adapter adapter = ((HorizontialListView) activity.findViewById(R.id.listViewImgEffects)).getAdapter();

		// Each position's expected effect id. Position 0 is No sketch (100) and position 3 is
		// Colour (5).
		int[] ids = {100, 1, 2, 5, 7, 8, 3, 4, 6};
		assertEquals(ids.length, adapter.getCount());
		for (int i = 0; i < ids.length; i++) {
			EffectContainer effect = (EffectContainer) adapter.getItem(i);
			assertEquals(ids[i], effect.getEffectId());
			// Position 0 (No sketch) is exempt from the 250×250 preview check.
			if (i > 0) {
				assertEquals(250, effect.getPreview().getWidth());
				assertEquals(250, effect.getPreview().getHeight());
			}
		}
		// Colour's preview starts from the plain scaled photo, as the full-size effect does.
		assertArrayEquals(colour(Bitmap.createScaledBitmap(photo, 250, 250, true)),
				AndroidUtils.bitmapToIntArray(((EffectContainer) adapter.getItem(3)).getPreview()));
	}

	@Test
	public void appliesEffectsOfBothPathsAndNoSketch() throws InterruptedException {
		Bitmap photo = photo();
		int[] original = AndroidUtils.bitmapToIntArray(photo);
		FilterFrameActivity activity = open(photo);

		// Simple (id 1), Colour (5), B&W sketch (7) right after it, then No sketch (100).
		for (int pos : new int[] {1, 3, 4, 0}) {
			// Positions 1, 3, 4 and 0 map to ids 1, 5, 7 and 100, so results of both paths are
			// applied back to back.
			Bitmap shown = tap(activity, pos);
			assertFalse(shown.isRecycled());
			assertEquals(W, shown.getWidth());
			assertEquals(H, shown.getHeight());
			boolean same = java.util.Arrays.equals(original, AndroidUtils.bitmapToIntArray(shown));
			// Only position 0 may reproduce the original pixels, and every other effect must
			// change at least one.
			assertEquals("effect at " + pos, pos == 0, same);
		}
		// Switching effects must leave the camera's bitmap usable.
		assertFalse(photo.isRecycled());
	}

	@Test
	public void tapWhileAnEffectRunsIsIgnored() throws InterruptedException {
		Bitmap photo = photo();
		FilterFrameActivity activity = open(photo);
		HorizontialListView list = activity.findViewById(R.id.listViewImgEffects);
		// Clicks Colour (position 3, id 5) directly, without tap, so the loop below can catch its
		// result before the looper runs it.
		list.performItemClick(null, 3, 5);
		// Taps Simple while Colour's result waits to be shown.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}

		// tap first asserts that the spinner is still up from Colour. The pixels finally shown
		// must be Colour of the full photo, which proves the Simple tap was dropped.
		assertArrayEquals(colour(photo), AndroidUtils.bitmapToIntArray(tap(activity, 1)));
	}

	@Test
	public void savesShownResultAsJpeg() throws InterruptedException {
		FilterFrameActivity activity = open(photo());
		tap(activity, 1);

		shadowOf(activity).clickMenuItem(R.id.saveImg);

		File[] saved = picturesFolder().listFiles();
		assertEquals(1, saved.length);
		// The name is IMG_, eight digits, an underscore, six digits and .jpg.
		assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		assertTrue(saved[0].length() > 0);
		assertEquals(activity.getString(R.string.img_saved), ShadowToast.getTextOfLatestToast());
		// The first broadcast must ask the media scanner to scan exactly the saved file.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void sharesSavedFile() throws InterruptedException {
		FilterFrameActivity activity = open(photo());
		tap(activity, 3);

		shadowOf(activity).clickMenuItem(R.id.shareImg);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Sharing writes the file itself, since nothing was saved before it.
		File[] saved = picturesFolder().listFiles();
		assertEquals(1, saved.length);
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharesNothingWhenSaveFails() throws Exception {
		FilterFrameActivity activity = open(photo());
		tap(activity, 3);
		// An ordinary file at the PencilSketchArt path blocks the folder, so saving cannot
		// succeed.
		picturesFolder().getParentFile().mkdirs();
		// true here means the path did not exist beforehand.
		assertTrue(picturesFolder().createNewFile());

		shadowOf(activity).clickMenuItem(R.id.shareImg);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void saveAndShareAskForAnEffectFirst() {
		FilterFrameActivity activity = open(photo());
		String modifyFirst = activity.getString(R.string.modify_first);

		shadowOf(activity).clickMenuItem(R.id.saveImg);
		assertEquals(modifyFirst, ShadowToast.getTextOfLatestToast());
		// The reset ensures the next assertion sees the toast that share raised, not the one left
		// over from save.
		ShadowToast.reset();
		shadowOf(activity).clickMenuItem(R.id.shareImg);
		assertEquals(modifyFirst, ShadowToast.getTextOfLatestToast());

		// File.list returns null for a missing directory, so nothing was created.
		assertNull(picturesFolder().list());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
