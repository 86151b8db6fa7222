package com.nornera.android.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.nornera.android.exception.MapInvalidImageException;
import com.nornera.android.util.PathParser;
import com.nornera.android.util.Shape;
import com.nornera.android.util.SvgElement;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A retail map's SVG image, drawn into pictures and hit-tested in the coordinates of its view box scaled to its
 * width and height (the map's coordinates). The hall is the element with id "hall", the background the element with
 * id "background"; the stores are the elements with an id inside the group with id "stores", each id being the
 * store's svg id. Shapes: rect, circle, ellipse, line, polyline, polygon and path, in groups, with transforms;
 * paint: fill, stroke and stroke-width, inherited.
 */
public class MapBitmap implements Marker
{
	private static final String HALL = "hall";
	private static final String BACKGROUND = "background";
	private static final String STORES = "stores";
	private static final Pattern HALL_AND_BACKGROUND = Pattern.compile(HALL + "|" + BACKGROUND);

	private final SvgElement svg;
	private final Matrix viewBoxMatrix = new Matrix();
	private final float viewWidth;
	private final float viewHeight;
	private final RectF mapBounds = new RectF();
	private final Shape shapes;
	private final Map<String, SvgElement> elementsById = new HashMap<>();
	private final List<SvgElement> storeElements = new ArrayList<>();
	private final Pattern storeIds;

	public MapBitmap(byte[] svgBytes) throws MapInvalidImageException
	{
		try
		{
			svg = SvgElement.parse(new ByteArrayInputStream(svgBytes));
			float[] viewBox = numbers(svg.getAttributes().get("viewBox"));
			String width = svg.getAttributes().get("width");
			String height = svg.getAttributes().get("height");
			viewWidth = width != null ? number(width) : viewBox[2];
			viewHeight = height != null ? number(height) : viewBox[3];
			if (viewBox != null)
			{
				viewBoxMatrix.setRectToRect(new RectF(viewBox[0], viewBox[1], viewBox[0] + viewBox[2], viewBox[1] + viewBox[3]),
						new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.FILL);
			}
			index(svg, viewBoxMatrix, false);
			if (!elementsById.containsKey(HALL))
			{
				throw new IllegalArgumentException("it has no hall element");
			}
			if (mapBounds.isEmpty())
			{
				mapBounds.set(0, 0, viewWidth, viewHeight);
			}
			StringBuilder ids = new StringBuilder("(?!)");
			for (SvgElement store : storeElements)
			{
				ids.append('|').append(Pattern.quote(store.getId()));
			}
			storeIds = Pattern.compile(ids.toString());
			shapes = Shape.create(svg, viewBoxMatrix);
			// Draws once, so that a bad value fails here and not when the map is shown.
			createPicture(true);
		}
		catch (Exception e)
		{
			throw new MapInvalidImageException("The map image is not a valid SVG map: " + e.getMessage());
		}
	}

	/**
	 * @param withHallAndBackground whether the hall and the background are drawn, or only the other elements
	 */
	public PictureDrawable createPicture(boolean withHallAndBackground)
	{
		return record(withHallAndBackground, null);
	}

	/**
	 * @return a picture of the element with this id alone, where it lies on the map
	 */
	public PictureDrawable createElementPicture(String id)
	{
		return record(true, id);
	}

	/**
	 * @return the store element at this point of the map, or null
	 */
	public SvgElement findElementAt(PointF point)
	{
		String id = findElementIdAt(point);
		return id == null ? null : elementsById.get(id);
	}

	public String findElementIdAt(PointF point)
	{
		return shapes.findElementId(point, storeIds, HALL_AND_BACKGROUND);
	}

	public List<SvgElement> getStoreElements()
	{
		return storeElements;
	}

	public SvgElement getHallElement()
	{
		return elementsById.get(HALL);
	}

	/** The left of the box around the map's shapes. */
	public float getMapX()
	{
		return mapBounds.left;
	}

	public float getMapY()
	{
		return mapBounds.top;
	}

	public float getMapWidth()
	{
		return mapBounds.width();
	}

	public float getMapHeight()
	{
		return mapBounds.height();
	}

	/** The width of the whole image, from the svg element. */
	public float getViewWidth()
	{
		return viewWidth;
	}

	public float getViewHeight()
	{
		return viewHeight;
	}

	/** Keeps the ids and the store elements, and adds each shape's box to the map's box. */
	private void index(SvgElement element, Matrix parent, boolean inStores)
	{
		Matrix matrix = concat(parent, element);
		String id = element.getId();
		if (id != null)
		{
			elementsById.put(id, element);
			if (inStores)
			{
				storeElements.add(element);
			}
		}
		Path path = toPath(element);
		if (path != null)
		{
			RectF bounds = new RectF();
			path.transform(matrix);
			path.computeBounds(bounds, true);
			mapBounds.union(bounds);
		}
		for (SvgElement child : element.getChildren())
		{
			index(child, matrix, inStores || STORES.equals(id));
		}
	}

	private PictureDrawable record(boolean withHallAndBackground, String onlyId)
	{
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording((int) Math.ceil(viewWidth), (int) Math.ceil(viewHeight));
		canvas.concat(viewBoxMatrix);
		draw(canvas, svg, new String[] {"#000000", "none", "1"}, withHallAndBackground, onlyId, onlyId == null);
		picture.endRecording();
		return new PictureDrawable(picture);
	}

	/**
	 * @param paint the inherited fill, stroke and stroke-width
	 * @param shown whether this element is drawn (false outside the one element asked for)
	 */
	private void draw(Canvas canvas, SvgElement element, String[] paint, boolean withHallAndBackground, String onlyId,
			boolean shown)
	{
		String id = element.getId();
		if (!withHallAndBackground && id != null && HALL_AND_BACKGROUND.matcher(id).matches())
		{
			return;
		}
		shown |= id != null && id.equals(onlyId);
		String[] own = {property(element, "fill", paint[0]), property(element, "stroke", paint[1]),
				property(element, "stroke-width", paint[2])};
		canvas.save();
		if (element.getAttributes().get("transform") != null)
		{
			canvas.concat(PathParser.parseTransform(element.getAttributes().get("transform")));
		}
		Path path = shown ? toPath(element) : null;
		if (path != null)
		{
			if (!own[0].equals("none"))
			{
				Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
				fill.setColor(color(own[0]));
				canvas.drawPath(path, fill);
			}
			if (!own[1].equals("none"))
			{
				Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
				stroke.setStyle(Paint.Style.STROKE);
				stroke.setColor(color(own[1]));
				stroke.setStrokeWidth(number(own[2]));
				canvas.drawPath(path, stroke);
			}
		}
		for (SvgElement child : element.getChildren())
		{
			draw(canvas, child, own, withHallAndBackground, onlyId, shown);
		}
		canvas.restore();
	}

	/** The element's outline in its own coordinates, or null when it is not a shape. */
	private static Path toPath(SvgElement element)
	{
		Map<String, String> a = element.getAttributes();
		Path path = new Path();
		switch (element.getTagName())
		{
			case "rect":
				RectF rect = new RectF(number(a, "x"), number(a, "y"), 0, 0);
				rect.right = rect.left + number(a.get("width"));
				rect.bottom = rect.top + number(a.get("height"));
				float rx = a.containsKey("rx") ? number(a, "rx") : number(a, "ry");
				float ry = a.containsKey("ry") ? number(a, "ry") : rx;
				if (rx > 0 || ry > 0)
				{
					path.addRoundRect(rect, rx, ry, Path.Direction.CW);
				}
				else
				{
					path.addRect(rect, Path.Direction.CW);
				}
				return path;
			case "circle":
				path.addCircle(number(a, "cx"), number(a, "cy"), number(a.get("r")), Path.Direction.CW);
				return path;
			case "ellipse":
				path.addOval(new RectF(number(a, "cx") - number(a.get("rx")), number(a, "cy") - number(a.get("ry")),
						number(a, "cx") + number(a.get("rx")), number(a, "cy") + number(a.get("ry"))), Path.Direction.CW);
				return path;
			case "line":
				path.moveTo(number(a, "x1"), number(a, "y1"));
				path.lineTo(number(a, "x2"), number(a, "y2"));
				return path;
			case "polygon":
			case "polyline":
				float[] points = numbers(a.get("points"));
				for (int i = 0; i + 1 < points.length; i += 2)
				{
					if (i == 0)
					{
						path.moveTo(points[i], points[i + 1]);
					}
					else
					{
						path.lineTo(points[i], points[i + 1]);
					}
				}
				if (element.getTagName().equals("polygon"))
				{
					path.close();
				}
				return path;
			case "path":
				return PathParser.parsePath(a.get("d"));
			default:
				return null;
		}
	}

	private static Matrix concat(Matrix parent, SvgElement element)
	{
		Matrix matrix = new Matrix(parent);
		if (element.getAttributes().get("transform") != null)
		{
			matrix.preConcat(PathParser.parseTransform(element.getAttributes().get("transform")));
		}
		return matrix;
	}

	private static String property(SvgElement element, String name, String inherited)
	{
		String value = element.getProperty(name);
		return value == null || value.equals("inherit") ? inherited : value;
	}

	/** #rgb, #rrggbb, #aarrggbb or a colour name that android.graphics.Color knows. */
	private static int color(String value)
	{
		if (value.length() == 4 && value.charAt(0) == '#')
		{
			value = new String(new char[] {'#', value.charAt(1), value.charAt(1), value.charAt(2), value.charAt(2),
					value.charAt(3), value.charAt(3)});
		}
		return Color.parseColor(value);
	}

	/** An attribute that defaults to 0. */
	private static float number(Map<String, String> attributes, String name)
	{
		return attributes.containsKey(name) ? number(attributes.get(name)) : 0;
	}

	/** A length, in user units; a "px" unit is dropped. */
	private static float number(String value)
	{
		return Float.parseFloat(value.trim().replaceFirst("px$", ""));
	}

	private static float[] numbers(String list)
	{
		if (list == null)
		{
			return null;
		}
		String[] parts = list.trim().split("[\\s,]+");
		float[] numbers = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			numbers[i] = Float.parseFloat(parts[i]);
		}
		return numbers;
	}
}
