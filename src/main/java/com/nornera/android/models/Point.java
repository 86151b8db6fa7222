package com.nornera.android.models;

/**
 * A width and height, or an x and y, in pixels or dp.
 */
public class Point
{
	public float x;
	public float y;

	public Point(float x, float y)
	{
		set(x, y);
	}

	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
