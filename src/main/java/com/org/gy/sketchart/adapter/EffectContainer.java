/*
 * Pairs an effect's fixed id and name string resource with a preview bitmap that stays null until
 * setPreview is called; the id doubles as the adapter's item id.
 */
package com.org.gy.sketchart.adapter;

import android.graphics.Bitmap;

/** One effect of the strip: its id, the string resource of its name and its preview. */
public class EffectContainer {
	private final int effectId;
	private final int nameResId;
	private Bitmap preview;

	public EffectContainer(int effectId, int nameResId) {
		this.effectId = effectId;
		this.nameResId = nameResId;
	}

	public int getEffectId() {
		return effectId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public Bitmap getPreview() {
		return preview;
	}

	public void setPreview(Bitmap preview) {
		this.preview = preview;
	}
}
