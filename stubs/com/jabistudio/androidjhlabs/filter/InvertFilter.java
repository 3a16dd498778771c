// Stand-in for androidjhlabs' InvertFilter, which no registry serves: hands on to com.jhlabs (served).
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends com.jhlabs.image.InvertFilter {
	public int[] filter(int[] argb, int width, int height) {
		return Pixels.apply(this, argb, width, height);
	}
}
