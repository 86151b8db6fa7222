package com.nornera.android.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.android.R;

/**
 * The bar shown while a route is traced: a message, which tells when the goal is reached, and the button that
 * closes the route, from a layout with the ids ilm_close_route_message and ilm_close_route_button, placed by the
 * given gravity and offsets.
 */
class CloseRouteView extends FrameLayout
{
    private final TextView message;

    CloseRouteView(Context context, int layoutResId, int gravity, int xOffset, int yOffset)
    {
        super(context);
        View content = LayoutInflater.from(context).inflate(layoutResId, this, false);
        LayoutParams params = new LayoutParams(content.getLayoutParams().width, content.getLayoutParams().height, gravity);
        params.leftMargin = xOffset;
        params.topMargin = yOffset;
        addView(content, params);
        message = (TextView) findViewById(R.id.ilm_close_route_message);
    }

    void setClickListener(OnClickListener listener)
    {
        findViewById(R.id.ilm_close_route_button).setOnClickListener(listener);
    }

    void setGoalReached(boolean goalReached)
    {
        message.setText(goalReached ? R.string.ilm_goal_reached : R.string.ilm_close_route_message);
    }
}
