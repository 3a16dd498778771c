/*
 * Feeds EffectContainer items to the strip. The given list is kept by reference, not copied, so
 * later edits to it change what the adapter reports. getView fills one effect_item row per
 * position.
 */
package com.org.gy.sketchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.gy.sketchart.R;

import java.util.List;

/** Shows each effect's preview and name; an item is its EffectContainer. */
public class EffectsListAdapter extends BaseAdapter {
	private final List<EffectContainer> effects;
	private final LayoutInflater inflater;

	public EffectsListAdapter(List<EffectContainer> effects, Context context) {
		this.effects = effects;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return effects.size();
	}

	@Override
	public EffectContainer getItem(int position) {
		return effects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The effect id, not the position, becomes the item id that click listeners receive;
		// position 3 in the tested order yields 5.
		return getItem(position).getEffectId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in place; only a missing one is inflated, without attaching
		// it to parent.
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.effect_item, parent, false);
		EffectContainer effect = getItem(position);
		((ImageView) view.findViewById(R.id.effectPreview)).setImageBitmap(effect.getPreview());
		((TextView) view.findViewById(R.id.effectName)).setText(effect.getNameResId());
		return view;
	}
}
