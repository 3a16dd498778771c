// Part of the stand-in for androidjhlabs, which no registry serves: runs a com.jhlabs filter
// (served) on packed ARGB pixels.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

final class Pixels {
	private Pixels() {
	}

	/** Returns width * height packed ARGB pixels: argb run through op. */
	static int[] apply(BufferedImageOp op, int[] argb, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, argb, 0, width);
		return op.filter(image, null).getRGB(0, 0, width, height, null, 0, width);
	}
}
