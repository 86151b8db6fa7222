/*
 * Draws a store map from a picture built by a MapBitmap, overlays a highlighted copy of the tapped
 * store's SVG element, and writes each store's name rotated inside that store's text rectangle.
 * setMap and the colour setters recolour SVG elements and rebuild the map picture, while handleTap
 * matches the SVG element under a point to a store by SVG id and current map id. onDraw paints the
 * map, then the selection, then the labels, and labels appear only after setScale has raised the
 * scale above 0.55. When a bitmap is set, it also supplies this view's measured size and its real
 * bounds.
 */
package com.nornera.android.resources.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.util.Geometry;
import com.nornera.android.util.MapPlacement;
import com.nornera.android.models.Marker;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.RealBounds;
import com.nornera.android.util.SvgElement;

import java.util.Iterator;
import java.util.List;

public class MapImageView extends View implements RealBounds, MapPlacement, ScaleHandler
{

	private String	            storesColor;
	private String	            hallColor;
	/**
	 * Read only when a selection is made, so changing it does not recolour a store that is already
	 * selected.
	 */
	private String	            highlightColor	         = "#E59933";
	private MapBitmap	        mapDrawable;
	private RetailMap	        retailMap;
	private PictureDrawable     mapPicture;
	/**
	 * Holds a picture of only the selected element, filled with the highlight colour and drawn
	 * over mapPicture.
	 */
	private PictureDrawable	selectedPicture;

	private Store	            selectedStore;
	
	/**
	 * Starts at 0, so store labels stay hidden until setScale passes a value above 0.55.
	 */
	private float	            scale;
	private final Matrix        scaleMatrix	               = new Matrix();
	
	private final Paint	        textPaint	            = new Paint();
	private List<Store>	        stores;

	public MapImageView(Context context) {
		super(context);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);		
	}

	/**
	 * Draws the labels of the stores of the current map that lie within the parent's visible area
	 */
	private void drawStoreLabels(Canvas canvas) {
		if (stores == null || retailMap == null) {
			return;
		}
		// The parent limits and density are fetched only once a store on the current map is found,
		// so the matrix inversion is skipped when no store matches.
		float[] limits = null;
		float density = 1.0f;
		for (Store store : stores) {
			if (!Preconditions.isEmpty(store.getName()) && 
					!Preconditions.isEmpty(store.getRetailMapId()) && 
					store.getRetailMapId().equals(retailMap.getId())) {
				if (limits == null) {
					limits = getParentLimits();
					density = getContext().getResources().getDisplayMetrics().density;
				}
				// Only the label's anchor point is tested, not its whole rectangle.
				if (isStoreInBounds(store, limits[0], limits[1], limits[2], limits[3])) {
					drawStoreLabel(canvas, store, density);
				}
			}
		}
	}

	private void drawStoreLabel(Canvas canvas, Store store, float density) {
		String text = store.getName();
		Rect rect = new Rect();
		// The font size is capped at 48 px, so a rectangle 30 high starts at 30 and one 60 high
		// starts at 48.
		float textSize = Math.min(store.getTextRectHeight(), 48);
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), rect);
		float textPadding = store.getTextRectWidth() * 0.2f;
		float textPaddingv = store.getTextRectHeight() * 0.1f;
		if (!isTextFitting(rect, store.getTextRectWidth(), store.getTextRectHeight(), textPadding, textPaddingv)) {
			float estimatedFont;
			float width = rect.right - rect.left;
			float height = rect.bottom - rect.top;
			// Scales the font in proportion to the free space: at size 30, a rectangle 100 wide
			// with padding 20, and text 160 wide, this gives 30 * 80 / 160 = 15, and the smaller
			// of the width and height results wins.
			float estimatedFontWidth = (textPaint.getTextSize() * (store.getTextRectWidth() - textPadding)) / width;
			float estimatedFontHeight = (textPaint.getTextSize() * (store.getTextRectHeight() - textPaddingv)) / height;
			estimatedFont = Math.min(estimatedFontWidth, estimatedFontHeight);


			float minimumSize = 16;
			// A label needing less than 16 px is dropped below scale 1.1 and truncated at or above
			// it.
			if (estimatedFont < minimumSize) {
				if (scale < 1.1f) {
					return;
				} else {
					// Too small even at the minimum size: truncate the text with an ellipsis
					textPaint.setTextSize(minimumSize);
					textPaint.getTextBounds(text, 0, text.length(), rect);
					float textWidth = rect.right - rect.left;
					float textHeight = rect.bottom - rect.top;
					// Estimates characters from width ratios: 20 characters measuring 200 px at 16
					// px in a 100 px rectangle give 10, and after the clamp below and the
					// subtraction of 2, 8 characters plus the ellipsis remain.
					int estMaxCharX = (int) ((text.length() * store.getTextRectWidth()) / textWidth);
					int estMaxCharY = (int) ((text.length() * store.getTextRectHeight()) / textHeight);

					int estimatedChars = Math.min(estMaxCharX, estMaxCharY);

					// An estimate below 2 leaves zero characters, so only the ellipsis is drawn.
					estimatedChars = Math.max(Math.min(text.length(), estimatedChars), 2) - 2;
					text = text.substring(0, estimatedChars) + "\u2026";
				}
			} else {
				textPaint.setTextSize(estimatedFont);
			}
		}
		canvas.save();
		// Bounds are measured again after any resize or truncation so that half the height centres
		// the text vertically on the anchor.
		textPaint.getTextBounds(text, 0, text.length(), rect);
		float height = rect.bottom - rect.top;
		// The angle is stored in radians and converted to degrees, and the save and restore around
		// it keep this rotation from affecting the next label.
		canvas.rotate((float) (store.getTextRectAngle() * 180 / Math.PI), store.getTextRectX(), store.getTextRectY());
		canvas.drawText(text, store.getTextRectX(), store.getTextRectY() + height / 2, textPaint);
		canvas.restore();
	}

	private void updateMapPicture(boolean withHallAndBackground) {
		if (mapDrawable != null) {
			mapPicture = mapDrawable.createPicture(withHallAndBackground);
		}
		// Redraws even without a drawable.
		invalidate();
	}

	private boolean isTextFitting(Rect rect, float wishWidth, float wishHeight, float textPadding, float textPaddingv) {
		float textWidth = rect.right - rect.left + textPadding;
		float textHeight = rect.bottom - rect.top + textPaddingv;
		return textWidth <= wishWidth && textHeight <= wishHeight;
	}

	private boolean isStoreInBounds(Store store, float minX, float minY, float maxX, float maxY) {
		float x = store.getTextRectX();
		float y = store.getTextRectY();
		// Strict comparisons exclude anchors lying exactly on a limit.
		return x > minX && x < maxX && y > minY && y < maxY;
	}

	private void selectStore(final PointF motionEvent){
		SvgElement element = mapDrawable == null ? null : mapDrawable.findElementAt(motionEvent);

		// A tap on empty space, or before stores and map are set, clears the selection.
		if (element == null || stores == null || retailMap == null) {
			clearSelection();
		} else {
			Store store = null;
			String gid = element.getId();
			// Tapping the store that is already selected returns without rebuilding or redrawing.
			if (selectedStore != null && 
					selectedStore.getRetailMapId().equals(retailMap.getId()) && 
					selectedStore.getSvgId().equals(gid)) {
				return;
			}
			Iterator<Store> iterator = stores.iterator();
			// The search stops at the first store whose SVG id and map id both match.
			while (iterator.hasNext() && store == null) {
				Store s = iterator.next();
				if (s.getSvgId().equals(gid) && s.getRetailMapId().equals(retailMap.getId())) {
					store = s;
				}
			}
			// Any earlier selection is cleared first. If no store matches, the method redraws
			// and returns.
			deselect();
			if (store == null) {
				invalidate();
				return;
			}
			selectedStore = store;
			// The element's fill is changed only while that element alone is rendered as the
			// overlay, so the map's own picture keeps its colour.
			String fill = element.getAttributes().get("fill");
			element.setAttribute("fill", highlightColor);
			selectedPicture = mapDrawable.createElementPicture(element.getId());
			element.setAttribute("fill", fill);
		}
		invalidate();
	}
	
	private void applyStoresColor() {
		if (mapDrawable != null) {
			for (SvgElement element : mapDrawable.getStoreElements()) {
				element.setAttribute("fill", storesColor);
			}			
		}
	}
	
	private void applyHallColor() {
		if (mapDrawable != null) {
			mapDrawable.getHallElement().setStyle("fill", hallColor);
		}
	}

	/**
	 * Returns the parent's bounds, padded by 100 pixels, in this view's coordinates as {left, top, right, bottom}
	 */
	@SuppressLint("NewApi")
	private float[] getParentLimits() {
		// The view's matrix is copied before inverting so that its own transform is left
		// unchanged, and the inverse maps parent coordinates back into this view's coordinates.
		Matrix mat = new Matrix(getMatrix());
		mat.invert(mat);
		float[] leftTop = {-100, -100};
		View parent = (View) getParent();
		float[] rightBottom = {parent.getWidth() + 100, parent.getHeight() + 100};
		// Only two corners are mapped, which yields the visible rectangle when the matrix just
		// scales and translates.
		mat.mapPoints(leftTop);
		mat.mapPoints(rightBottom);
		return new float[] {leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]};
	}

	private void clearSelection() {
		selectedStore = null;
		selectedPicture = null;
	}

	public void handleTap(PointF p) {
		selectStore(p);
	}

	public void setMap(RetailMap map, MapBitmap bitmap) {
		retailMap = map;
		mapDrawable = bitmap;
		// Colours are applied to the elements before the picture is built, and hall and background
		// are included only when both colours are set.
		if (storesColor != null) {
			applyStoresColor();
		}
		if (hallColor != null) {
			applyHallColor();
		}
		updateMapPicture(hallColor != null && storesColor != null);
		requestLayout();
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
	
	@Override
	public boolean setScale(float newScale) {
		if (scale != newScale) {
			scale = newScale;
			scaleMatrix.reset();
			scaleMatrix.setScale(scale, scale);
			return false;
		}
		return false;
	}
	
	public Store findStoreAt(PointF motionEventCoords) {
		if (mapDrawable == null || stores == null) {
			return null;
		}
		// Unlike selectStore, this leaves the selection unchanged and calls equals on the element
		// id, so a store without an SVG id is simply skipped.
		String id = mapDrawable.findElementIdAt(motionEventCoords);
		if (id != null) {
			for (Store store : stores) {
				if (store.getRetailMapId().equals(retailMap.getId()) && 
						id.equals(store.getSvgId())) {
					return store;
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean isPlaced() {
		return true;
	}
	
	@Override
	public boolean isVisible() {
		return true;
	}


	public void deselect() {
		clearSelection();
	}
	
	public void releaseMapDrawable() {
		// mapPicture is kept, so the map still draws, but taps, measuring and the real bounds fall
		// back to their null cases.
		mapDrawable = null;
	}
	
	public Marker getMapDrawable() {
		return mapDrawable;
	}

	@Override
	public float getRealHeight() {
		// Each real bound is 0 while no drawable is set.
		return mapDrawable == null ? 0 : mapDrawable.getMapHeight();
	}

	@Override
	public float getRealWidth() {
		return mapDrawable == null ? 0 : mapDrawable.getMapWidth();
	}

	@Override
	public float getRealX() {
		return mapDrawable == null ? 0 : mapDrawable.getMapX();
	}

	@Override
	public float getRealY() {
		return mapDrawable == null ? 0 : mapDrawable.getMapY();
	}

	@Override
	public float getXOnMap() {
		return 0;
	}

	@Override
	public float getYOnMap() {
		return 0;
	}

	@Override
	public float getXOffset() {
		return 0;
	}

	@Override
	public float getYOffset() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mapPicture != null) {
			canvas.drawPicture(mapPicture.getPicture());
		}
		// A selection on another map is kept but hidden after setMap switches maps.
		if (selectedPicture != null && selectedStore != null && 
				selectedStore.getRetailMapId().equals(retailMap.getId())) {
			canvas.drawPicture(selectedPicture.getPicture());
		}
		if (scale > .55f) {
			drawStoreLabels(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mapDrawable != null) {
			// The measure specs are ignored, and the bitmap's view size is truncated to whole
			// pixels.
			final int width = (int) mapDrawable.getViewWidth();
			final int height = (int) mapDrawable.getViewHeight();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public float getScale() {
		return scale;
	}

	public void setHallColor(int color) {
		// The colour is compared as a hex string so that an unchanged colour does not rebuild the
		// picture.
		String _color = Geometry.toHexColor(color);
		if (!_color.equals(hallColor)) {
			this.hallColor = _color;
			applyHallColor();
			updateMapPicture(true);
		}
	}

	
	public void setHighlightColor(int color) {
		// Nothing is redrawn; the colour takes effect at the next selection.
		this.highlightColor = Geometry.toHexColor(color);
	}

	public void setStores(List<Store> stores) {
		// The list is kept by reference and read on every draw and tap, with no redraw here.
		this.stores = stores;
	}
	
	public void setStoresColor(int color) {
		String _color = Geometry.toHexColor(color);
		if (!_color.equals(storesColor)) {
			this.storesColor = _color;
			applyStoresColor();
			updateMapPicture(true);
		}
	}
	
	public void setTextColor(int color) {
		// The new colour shows at the next draw, as nothing is invalidated here.
		textPaint.setColor(color);
	}
	
}
