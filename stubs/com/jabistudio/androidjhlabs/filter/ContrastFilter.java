// Stand-in for androidjhlabs' ContrastFilter, which no registry serves: hands on to com.jhlabs (served).
package com.jabistudio.androidjhlabs.filter;

public class ContrastFilter extends com.jhlabs.image.ContrastFilter {
	public int[] filter(int[] argb, int width, int height) {
		return Pixels.apply(this, argb, width, height);
	}
}
