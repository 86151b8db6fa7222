package com.nornera.android.ads.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nornera.android.R;

/**
 * A layout with a close button on its top right corner, over its content.
 */
public class CloseableLayout extends FrameLayout
{
	private final Button closeButton;

	public CloseableLayout(Context context)
	{
		super(context);
		closeButton = new Button(context);
		closeButton.setText(R.string.ilm_close);
		closeButton.setVisibility(GONE);
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.END));
	}

	public void setCloseEnabled(boolean enabled)
	{
		closeButton.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setOnCloseListener(View.OnClickListener listener)
	{
		closeButton.setOnClickListener(listener);
	}

	/**
	 * Adds the content below the close button.
	 */
	protected void setContent(View content)
	{
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
