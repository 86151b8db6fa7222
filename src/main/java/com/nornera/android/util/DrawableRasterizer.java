package com.nornera.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.xml.sax.InputSource;

public class DrawableRasterizer {

	// Expands a 16-bit RGB 565 value into a 24-bit RGB color.
	private static int toColor(int color) {
		// Worked example: toColor(1) = 0x000008 and toColor(2) = 0x000010. Only bits that RGB_565
		// stores are set, so these fills fit the 565 bitmap.
		return (color & 0x1F) << 3 | (color & 0x7E0) << 5 | (0xF800 & color) << 8;
	}

	public DrawableRasterizer(Context context) {
		this.context = context;
	}

	private float scale;
	private int colorIndex;
	private Bitmap bitmap;

	/**
	 * Equals 0x000008. Common areas are filled with this colour, and getPixelColor returns it
	 * before any render.
	 */
	public final static int DEFAULT_COLOR = toColor(1);
	private final Context context;

	/**
	 * Common areas get DEFAULT_COLOR. Each room gets its own colour, starting at toColor(2)
	 * because colorIndex is raised first. Children inherit the parent's fill unless they are rooms
	 * or common areas themselves. A null fill leaves the attribute unchanged.
	 */
	private void applyFill(SvgElement element, String parentFillStr) {
		String fillStr = parentFillStr;
		if (element.isCommonArea()) {
			fillStr = "#"
					+ String.format("%06X", toColor(1));
		} else if (element.isRoom()) {
			++colorIndex;
			fillStr = "#"
					+ String.format("%06X", toColor(colorIndex + 1));
		}
		if (fillStr != null) {
			element.setAttribute("fill", fillStr);
		}

		for (SvgElement child : element.getChildren()) {
			applyFill(child, fillStr);
		}
	}

	/**
	 * returns 0 if x or y is outside bitmap bounds, DEFAULT_COLOR if nothing was rendered yet
	 * 
	 */
	public int getPixelColor(float x, float y) {
		int nx = (int) (scale * x);
		int ny = (int) (scale * y);
		if (bitmap == null) {
			return DEFAULT_COLOR;
		}
		// Alpha is masked off so results compare equal to toColor values.
		return nx < 0 || nx >= bitmap.getWidth() || ny < 0 || ny >= bitmap.getHeight() ? 0 : bitmap.getPixel(nx, ny) & 0x00FFFFFF;
	}

	public Bitmap rasterize(Drawable drawable) {
		// Treats 80% of the memory class as a byte budget at two bytes per RGB_565 pixel and caps the
		// scale at 1. Example: class 64 and a 10000x10000 drawable give sqrt(25.6e6/1e8) ≈ 0.506. The field is kept so
		// getPixelColor can map drawable coordinates onto the bitmap.
		scale = (float) Math.min(1.0,
				Math.sqrt(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0.8f * 1E06F / 2
						/ (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth())));

		Bitmap bitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public void render(SvgElement svg) throws IOException {
		// Reset so the first room is toColor(2) on every render.
		colorIndex = 0;

		svg.prepare();

		applyFill(svg, null);

		PictureHolder picture = PathParser.parse(new InputSource(svg.openReader()), new PathParser.SvgContentHandler());
		// The previous bitmap is recycled before it is replaced.
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = rasterize(picture.getDrawable());
	}
}
