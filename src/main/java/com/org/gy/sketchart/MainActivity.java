/*
 * Requests a camera capture on first creation, stores the returned bitmap in the static
 * originalImage, opens the effect screen with a plain intent carrying no extras, and finishes
 * whatever the result.
 */
package com.org.gy.sketchart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

/** The launcher: hands the camera's photo to FilterFrameActivity. */
public class MainActivity extends Activity {
	static Bitmap originalImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated, so no second capture starts.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					FilterFrameActivity.REQUEST_IMAGE_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FilterFrameActivity.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			originalImage = (Bitmap) data.getExtras().get("data");
			startActivity(new Intent(this, FilterFrameActivity.class));
		}
		finish();
	}
}
