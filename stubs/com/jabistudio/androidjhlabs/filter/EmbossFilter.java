// Stand-in for androidjhlabs' EmbossFilter, which no registry serves: hands on to com.jhlabs (served).
package com.jabistudio.androidjhlabs.filter;

public class EmbossFilter extends com.jhlabs.image.EmbossFilter {
	public int[] filter(int[] argb, int width, int height) {
		return Pixels.apply(this, argb, width, height);
	}
}
