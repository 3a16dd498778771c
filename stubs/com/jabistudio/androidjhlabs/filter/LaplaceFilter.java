// Stand-in for androidjhlabs' LaplaceFilter, which no registry serves: hands on to com.jhlabs (served).
package com.jabistudio.androidjhlabs.filter;

public class LaplaceFilter extends com.jhlabs.image.LaplaceFilter {
	public int[] filter(int[] argb, int width, int height) {
		return Pixels.apply(this, argb, width, height);
	}
}
