/*
 * Mutable point with planar x/y coordinates, a floor number and an optional latitude/longitude.
 * Distance and translation use only x and y.
 */
package com.nornera.android.util;

public class LocationOffset
{

    private float x;
    private float y;
    private int floor;
    private double latitude;
    private double longitude;

    public LocationOffset(float x, float y, int floor)
    {
        // Latitude and longitude default to 0 when only planar coordinates are given.
        this(x, y, floor, 0, 0);
    }

    public LocationOffset(float x, float y, int floor, double latitude, double longitude)
    {
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationOffset(LocationOffset offset)
    {
        // Copies all five values, so later changes to either object leave the other unchanged.
        this(offset.getX(), offset.getY(), offset.getFloor(), offset.getLatitude(), offset.getLongitude());
    }

    /**
     * Planar Euclidean distance that ignores floor and geographic coordinates, e.g. (0,0) to (3,4)
     * gives 5 even on different floors.
     */
    public double distanceTo(LocationOffset o)
    {
        return Math.sqrt((this.x - o.getX()) * (this.x - o.getX()) + (this.y - o.getY()) * (this.y - o.getY()));
    }

    public float getX()
    {
        return x;
    }

    public LocationOffset translate(Vector2 translation)
    {
        // Mutates this object in place and returns it for chaining; floor and lat/lng stay as they
        // were.
        this.x += translation.getX();
        this.y += translation.getY();

        return this;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public void setFloor(int floor)
    {
        this.floor = floor;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public int getFloor()
    {
        return floor;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    @Override
    public String toString()
    {
        return x + " " + y;
    }

}
