// Stand-in for the Ragnarok BitmapFilter library, which no registry serves: the three styles
// that the app calls, written from its callers. Each returns a new bitmap of its argument's size.
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapFilter {
	/**
	 * Style 17: pencil sketch; 12: light around the centre; 6: pixelate, with the block size as
	 * the first option.
	 */
	public static Bitmap changeStyle(Bitmap bitmap, int style, Object... options) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		switch (style) {
		case 17:
			sketch(pixels, width, height);
			break;
		case 12:
			light(pixels, width, height);
			break;
		case 6:
			pixelate(pixels, width, height, (Integer) options[0]);
			break;
		default:
			throw new IllegalArgumentException("Unknown style " + style);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Grey, dark where the brightness changes against a neighbour, near white elsewhere. */
	private static void sketch(int[] pixels, int width, int height) {
		int[] grey = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				int edge = Math.max(
						Math.max(Math.abs(grey[i] - grey[y * width + Math.max(x - 1, 0)]),
								Math.abs(grey[i] - grey[y * width + Math.min(x + 1, width - 1)])),
						Math.max(Math.abs(grey[i] - grey[Math.max(y - 1, 0) * width + x]),
								Math.abs(grey[i] - grey[Math.min(y + 1, height - 1) * width + x])));
				// Strokes from the edges, on paper shaded lightly by the photo's own tone.
				int v = (255 - Math.min(255, edge * 3)) * (200 + grey[i] * 55 / 255) / 255;
				pixels[i] = Color.argb(Color.alpha(pixels[i]), v, v, v);
			}
		}
	}

	/** Brightens most at the centre, less towards the edges, not at all outside the circle. */
	private static void light(int[] pixels, int width, int height) {
		float radius = Math.min(width, height) / 2f;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float distance = (float) Math.hypot(x - width / 2f, y - height / 2f);
				if (distance < radius) {
					int add = (int) (150 * (1 - distance / radius));
					int c = pixels[y * width + x];
					pixels[y * width + x] = Color.argb(Color.alpha(c), Math.min(255, Color.red(c) + add),
							Math.min(255, Color.green(c) + add), Math.min(255, Color.blue(c) + add));
				}
			}
		}
	}

	/** Fills each block of size x size pixels with the block's average colour. */
	private static void pixelate(int[] pixels, int width, int height, int size) {
		for (int top = 0; top < height; top += size) {
			for (int left = 0; left < width; left += size) {
				int bottom = Math.min(top + size, height);
				int right = Math.min(left + size, width);
				int a = 0, r = 0, g = 0, b = 0;
				for (int y = top; y < bottom; y++) {
					for (int x = left; x < right; x++) {
						int c = pixels[y * width + x];
						a += Color.alpha(c);
						r += Color.red(c);
						g += Color.green(c);
						b += Color.blue(c);
					}
				}
				int n = (bottom - top) * (right - left);
				int average = Color.argb(a / n, r / n, g / n, b / n);
				for (int y = top; y < bottom; y++) {
					for (int x = left; x < right; x++) {
						pixels[y * width + x] = average;
					}
				}
			}
		}
	}
}
