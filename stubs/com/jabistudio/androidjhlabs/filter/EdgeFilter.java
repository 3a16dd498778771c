// Stand-in for androidjhlabs' EdgeFilter, which no registry serves: hands on to com.jhlabs (served).
package com.jabistudio.androidjhlabs.filter;

public class EdgeFilter extends com.jhlabs.image.EdgeFilter {
	public int[] filter(int[] argb, int width, int height) {
		return Pixels.apply(this, argb, width, height);
	}
}
