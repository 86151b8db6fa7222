package com.nornera.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that shows an ad of a given type.
 */
public class AdView extends FrameLayout
{
	private final AdType type;

	public AdView(Context context, AdType type)
	{
		super(context);
		this.type = type;
	}

	public AdType getType()
	{
		return type;
	}
}
