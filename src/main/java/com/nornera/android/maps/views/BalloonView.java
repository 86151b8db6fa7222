package com.nornera.android.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.android.R;
import com.nornera.android.models.Store;
import com.nornera.android.util.MapPlacement;
import com.nornera.android.util.RealBounds;

/**
 * The balloon over a store that was tapped: the store's name, a message line and the trace-route button, from a
 * layout with the ids ilm_balloon_title, ilm_balloon_message and ilm_balloon_button. It points at the store's label
 * and keeps its size when the map zooms; its bounds are the store's label box.
 */
class BalloonView extends FrameLayout implements MapPlacement, RealBounds
{
    private final Store store;
    private final TextView message;
    private final Runnable hideMessage = new Runnable()
    {
        @Override
        public void run()
        {
            message.setVisibility(View.GONE);
        }
    };

    BalloonView(Context context, Store store, int layoutResId)
    {
        super(context);
        this.store = store;
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        ((TextView) findViewById(R.id.ilm_balloon_title)).setText(store.getName());
        message = (TextView) findViewById(R.id.ilm_balloon_message);
    }

    void setClickListener(OnClickListener listener)
    {
        findViewById(R.id.ilm_balloon_button).setOnClickListener(listener);
    }

    void setMessage(String text)
    {
        removeCallbacks(hideMessage);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /** Shows the message for the given milliseconds. */
    void showMessage(String text, int durationMs)
    {
        setMessage(text);
        postDelayed(hideMessage, durationMs);
    }

    @Override
    public boolean isPlaced()
    {
        return false;
    }

    @Override
    public float getXOnMap()
    {
        return store.getTextRectX();
    }

    @Override
    public float getYOnMap()
    {
        return store.getTextRectY();
    }

    @Override
    public float getXOffset()
    {
        return getMeasuredWidth() / 2f;
    }

    @Override
    public float getYOffset()
    {
        return getMeasuredHeight();
    }

    @Override
    public float getRealX()
    {
        return store.getTextRectX();
    }

    @Override
    public float getRealY()
    {
        return store.getTextRectY();
    }

    @Override
    public float getRealWidth()
    {
        return store.getTextRectWidth();
    }

    @Override
    public float getRealHeight()
    {
        return store.getTextRectHeight();
    }

    @Override
    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }
}
