package com.nornera.android.models;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

/**
 * An area of a retail map: its name, the map it lies on, the id of its SVG element and the box its name is
 * written in (angle in radians).
 */
public class MapArea extends ConfigBase
{
	@ConfigKey(key = "name")
	private String name;
	@ConfigKey(key = "retail_map_id")
	private String retailMapId;
	@ConfigKey(key = "svg_id")
	private String svgId;
	@ConfigKey(key = "text_x")
	private float textRectX;
	@ConfigKey(key = "text_y")
	private float textRectY;
	@ConfigKey(key = "text_width")
	private float textRectWidth;
	@ConfigKey(key = "text_height")
	private float textRectHeight;
	@ConfigKey(key = "text_angle")
	private float textRectAngle;

	public String getName()
	{
		return name;
	}

	public String getRetailMapId()
	{
		return retailMapId;
	}

	public String getSvgId()
	{
		return svgId;
	}

	public float getTextRectX()
	{
		return textRectX;
	}

	public float getTextRectY()
	{
		return textRectY;
	}

	public float getTextRectWidth()
	{
		return textRectWidth;
	}

	public float getTextRectHeight()
	{
		return textRectHeight;
	}

	public float getTextRectAngle()
	{
		return textRectAngle;
	}
}
