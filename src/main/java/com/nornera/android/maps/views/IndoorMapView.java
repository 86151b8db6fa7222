package com.nornera.android.maps.views;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nornera.android.R;
import com.nornera.android.exception.RetailMapImageInvalidException;
import com.nornera.android.log.LogUtils;
import com.nornera.android.maps.IndoorMapView2;
import com.nornera.android.maps.MapViewLoadListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.util.Graph;
import com.nornera.android.util.NodeData;
import com.nornera.android.util.Preconditions;
import com.nornera.android.resources.ui.views.InteractiveView;
import com.nornera.android.resources.ui.views.MapImageView;

import java.util.List;

/**
 * View responsible for showing the retail maps inside the SDK. Use it to show maps, create routes and handle interactions.
 * <p/>
 * It can be declared in a layout:
 *
 * <pre>
 * &lt;com.nornera.android.maps.views.IndoorMapView
 *     android:id="@+id/indoor_map_view"
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"/&gt;
 *     </pre>
 */
public class IndoorMapView extends InteractiveView
{
    /**
     * For precaution against events that happen rapidly in quick succession.
     * For example when locations arrive at more than 60FPS.
     */
    private static final long PERIOD_FOR_60_FPS = 16;
    private static final String MAIN_THREAD_VALIDATION_TAG = "IndoorMapView data change error";

    static final String TAG = LogUtils.createTag(IndoorMapView.class);

    private Options mOptions;
    private IndoorMapView2 mManager;
    private Store mClickedStore;
    private RetailMap mRetailMap;

    private BalloonView mBalloonView;
    private int mBalloonLayoutResId;
    private MapImageView mMapImageView;
    private RouteView mRouteView;
    private UserPositionView mUserPositionView;
    private StoreClickListener mStoresListener;

    private boolean mIsTrackUserEnabled;
    private long mLastValidUserLocationReceivedTimestamp;

    private int mCloseRouteLayoutResId;
    private int mCloseRouteGravity;
    private int mCloseRouteXOffset;
    private int mCloseRouteYOffset;
    private CloseRouteView mCloseRouteView;

    private int mDifferentFloorsErrorStringId;
    private int mRouteNotAvailableErrorStringId;

    private ViewState mState;

    public IndoorMapView(Context context)
    {
        super(context);
        init(context);
    }

    public IndoorMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IndoorMapView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void dismissBalloon()
    {

        removeView(mBalloonView);
        mBalloonView = null;
        mClickedStore = null;
    }

    private void dismissHighlightStore()
    {

        mMapImageView.deselect();
    }

    private void init(Context context)
    {
        // In the layout editor preview nothing is set up, so every field stays null and no map can
        // be shown.
        if (!isInEditMode())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                // From API 11 on, this view and its children are drawn with a software layer.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // These defaults can be replaced through the setters. A resource id of 0 turns off the
            // balloon, the close route view or the error message it feeds.
            setBalloonLayoutResId(R.layout.ilm_balloon);
            setCloseRouteLayout(R.layout.ilm_close_route);

            setDifferentFloorsErrorStringId(R.string.ilm_error_different_floors);
            setRouteNotAvailableErrorStringId(R.string.ilm_error_graph_not_found);

            mOptions = Options.defaultOptions();
            mState = ViewState.EMPTY;

            mManager = new IndoorMapView2(this);
            mMapImageView = new MapImageView(context);

            // This is the default gravity for the close route view until setCloseRouteGravity is
            // called. It is read only when that view is first created.
            mCloseRouteGravity = Gravity.FILL_VERTICAL;
            addView(mMapImageView);
        }
    }

    /**
     * Leaves navigation, clears the route and the store highlight, and returns to LOADED.
     */
    final void onCloseRouteButtonClick()
    {
        mRouteView.clearRoute();
        mCloseRouteView.setVisibility(View.GONE);
        dismissHighlightStore();
        mState = ViewState.LOADED;
    }

    /**
     * Runs only on the first arrival. Repeated close locations do not update the close route view
     * again.
     */
    private void onGoalIsReached()
    {
        if (mState != ViewState.GOAL_IS_REACHED)
        {
            if (mCloseRouteView != null)
            {
                mCloseRouteView.setGoalReached(true);
            }

            mState = ViewState.GOAL_IS_REACHED;
        }

    }

    /**
     * A route needs the route view to be ready and a known user position. Otherwise the "route not
     * available" message is shown for 3000 ms, if its id is not 0.
     */
    final void onTraceRouteClick(Store store)
    {
        Location userPosition = mUserPositionView.getUserPosition();

        if (mRouteView.isReady() && userPosition != null)
        {
            if (userPosition.getFloor() == mRetailMap.getFloor())
            {
                // The balloon is dismissed only when a route is actually traced on this floor.
                dismissBalloon();
                int status = traceRouteFromUser(store);

                // status 1: the user is already at the store
                if (status == 1)
                {
                    onGoalIsReached();
                }
                else
                {
                    showHighlightStore(store);
                    showCloseRouteView();
                    // Centers on the route and turns on tracking, so later locations keep the map
                    // on the user.
                    centralize(mRouteView, true);
                    mIsTrackUserEnabled = true;
                    mState = ViewState.NAVIGATING;
                }
            }
            else
            {
                // On another floor, the message appears only if the user's floor has a map. The
                // format gets the user's map name first and the shown map's name second.
                RetailMap userMap = mManager.findMapByFloor(userPosition.getFloor());
                if (userMap != null && mDifferentFloorsErrorStringId != 0)
                {
                    String error = getContext().getString(mDifferentFloorsErrorStringId);
                    // Written into the balloon that is still shown, since it is not dismissed in
                    // this branch.
                    mBalloonView.setMessage(String.format(error, userMap.getName(), mRetailMap.getName()));
                }
            }
        }
        else if (mRouteNotAvailableErrorStringId != 0)
        {
            String error = getContext().getString(mRouteNotAvailableErrorStringId);
            mBalloonView.showMessage(error, 3000);
        }
    }

    /**
     * A layout id of 0 disables balloons. Any previous balloon is dismissed first, so at most one
     * is attached.
     */
    private void showBalloonOnStore(Store store)
    {
        if (mBalloonLayoutResId != 0)
        {
            dismissBalloon();
            mBalloonView = new BalloonView(getContext(), store, mBalloonLayoutResId);
            mBalloonView.setClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onTraceRouteClick(store);
                }
            });
            addView(mBalloonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The balloon becomes the centering target, with animation.
            centralize(mBalloonView, true);

            // remembered so the balloon is added again when the store's map is loaded

            mClickedStore = store;
        }
    }

    /**
     * Created once and reused. Each new route clears the goal-reached flag and shows the view
     * again.
     */
    private void showCloseRouteView()
    {
        if (mCloseRouteLayoutResId != 0)
        {
            if (mCloseRouteView == null)
            {
                // The same gravity is passed to the view and to its layout params.
                mCloseRouteView = new CloseRouteView(getContext(), mCloseRouteLayoutResId, mCloseRouteGravity, mCloseRouteXOffset, mCloseRouteYOffset);
                mCloseRouteView.setClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onCloseRouteButtonClick();
                    }
                });

                addView(mCloseRouteView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mCloseRouteGravity));
            }
            mCloseRouteView.setGoalReached(false);
            mCloseRouteView.setVisibility(View.VISIBLE);
        }
    }

    private void showHighlightStore(Store store)
    {

        mMapImageView.handleTap(store.getPoint());
    }


    /**
     * Detaches child views but keeps them in fields so a later load can reuse them. The parent
     * checks skip views that are not attached.
     */
    private void unattachChildren()
    {
        // The center view is cleared before its view is removed.
        setCenterView(null);
        if (mMapImageView != null && mMapImageView.getParent() != null)
        {
            removeView(mMapImageView);
        }
        if (mUserPositionView != null && mUserPositionView.getParent() != null)
        {
            removeView(mUserPositionView);
        }
        if (mRouteView != null && mRouteView.getParent() != null)
        {
            removeView(mRouteView);
        }
        if (mBalloonView != null && mBalloonView.getParent() != null)
        {
            removeView(mBalloonView);
        }
    }

    /**
     * Clears the map, this method also clears any loaded data attached to the map.
     */
    public void clear()
    {
        // mState and mRetailMap are not reset here.
        mManager.destroy();
        unattachChildren();
        if (mMapImageView != null && mMapImageView.getMapDrawable() != null)
        {
            mMapImageView.releaseMapDrawable();
        }
    }

    /**
     * Anchors the map center at the user position view
     */
    public void focusOnUserPosition()
    {
        centralize(mUserPositionView, false);
    }

    /**
     * @return The options defined by the user for the map
     */
    public Options getOptions()
    {
        return mOptions;
    }

    /**
     * Whether the retail has a map for the next floor
     */
    public boolean hasNextFloor()
    {
        return mManager.hasNextFloor();
    }

    /**
     * Whether the retail has a map for the previous floor
     */
    public boolean hasPreviousFloor()
    {
        return mManager.hasPreviousFloor();
    }

    /**
     * @return Whether the map view has a map loaded or not
     */
    public boolean hasRetailMapLoaded()
    {
        return mRetailMap != null;
    }

    /**
     * @return Whether there is a retail loaded or not
     */
    public boolean isRetailLoaded()
    {
        return mManager.hasRetail();
    }

    /**
     * @return Whether the map is tracking the user location or not, if this setting is enabled, the map
     * centers on the user position whenever a new location arrives while navigating
     */
    public boolean isTrackUserEnabled()
    {
        return mIsTrackUserEnabled;
    }

    /**
     * Rebuilds the child stack for a map. It starts with the map image, then the route view, then
     * the balloon, then the user pin, so later views draw on top.
     */
    public void loadRetailMap(RetailMap retailMap, MapBitmap mapBitmap) throws RetailMapImageInvalidException
    {
        // Hidden while the children are detached and re-added, and shown again after centering.
        setVisibility(INVISIBLE);
        // The first load moves EMPTY to LOADED. Any later load keeps NAVIGATING or GOAL_IS_REACHED
        // across floor changes. The state is stored only at the end.
        ViewState state = mState;
        if (mState == ViewState.EMPTY)
        {
            state = ViewState.LOADED;
        }

        unattachChildren();
        // The previous map drawable is released before the new one is set.
        if (mMapImageView.getMapDrawable() != null)
        {
            mMapImageView.releaseMapDrawable();
        }

        // This check comes after the old children were detached and the drawable released.
        if (retailMap == null || mapBitmap == null)
        {
            throw new RetailMapImageInvalidException("The RetailMap either does not possess a bitmap or it is recycled");
        }

        mMapImageView.setMap(retailMap, mapBitmap);
        addView(mMapImageView);

        if (mOptions.routeEnabled)
        {
            if (mRouteView == null)
            {
                mRouteView = new RouteView(getContext());
            }
            mRouteView.setMap(retailMap, mapBitmap);
            addView(mRouteView);

            if (mCloseRouteView != null)
            {
                // Keeps the close route button above the route view that was just added.
                bringChildToFront(mCloseRouteView);
            }
        }

        // The balloon is re-added only when the remembered store belongs to the map being loaded.
        if (mOptions.userInteractionEnabled && mClickedStore != null && mClickedStore.getRetailMapId().equals(retailMap.getId()))
        {
            addView(mBalloonView);
        }

        if (mOptions.userPositionEnabled)
        {
            if (mUserPositionView == null)
            {
                mUserPositionView = new UserPositionView(getContext());
            }

            Location location = mUserPositionView.getUserPosition();
            // The user pin is attached only when the last known position is on this map's floor.
            if (location != null && location.getFloor() == retailMap.getFloor())
            {
                addView(mUserPositionView);
            }
        }

        setCenterView(mMapImageView);
        centralize(mMapImageView, false);

        setVisibility(VISIBLE);
        // Every map load turns off user tracking.
        mIsTrackUserEnabled = false;
        mState = state;

        // hasRetailMapLoaded becomes true only when the load finishes without throwing.
        mRetailMap = retailMap;
        invalidate();
    }

    /**
     * Listener method of the long press gesture, does nothing
     */
    @Override
    public void onLongPress(PointF pointF)
    {
    }

    /**
     * Listener method of the click gesture, selects the store at the point or dismisses the balloon
     */
    @Override
    public void onPointClick(PointF point)
    {
        // Taps are ignored while EMPTY. A tap outside any store dismisses the balloon.
        if (mOptions.isUserInteractionEnabled())
        {
            switch (mState)
            {
                case LOADED:
                case NAVIGATING:
                case GOAL_IS_REACHED:
                    Store store = mMapImageView.findStoreAt(point);
                    if (store != null)
                    {
                        onStoreSelected(store);
                    }
                    else
                    {
                        dismissBalloon();
                    }
                    break;
                case EMPTY:
                    break;
            }
        }
    }

    /**
     * Listener method of the scroll gesture, stops tracking the user
     */
    @Override
    public void onScroll(float distanceX, float distanceY)
    {
        mIsTrackUserEnabled = false;
    }

    /**
     * Selecting the store that is already selected does nothing. Stores from another map are
     * ignored. The listener runs before the balloon is shown. store must be non-null.
     */
    public void onStoreSelected(Store store)
    {
        if (!store.equals(mClickedStore))
        {
            if (mRetailMap != null && mRetailMap.getId().equals(store.getRetailMapId()))
            {
                if (mStoresListener != null)
                {
                    mStoresListener.onStoreClick(store);
                }
                showBalloonOnStore(store);
            }
        }
    }

    public void setBalloonLayoutResId(int balloonLayoutResId)
    {
        mBalloonLayoutResId = balloonLayoutResId;
    }

    public void setCloseRouteGravity(int closeRouteGravity, int left, int top)
    {
        mCloseRouteGravity = closeRouteGravity;
        mCloseRouteXOffset = left;
        mCloseRouteYOffset = top;
    }

    public void setCloseRouteLayout(int resId)
    {
        mCloseRouteLayoutResId = resId;
    }

    public void setDifferentFloorsErrorStringId(int differentFloorsErrorStringId)
    {
        mDifferentFloorsErrorStringId = differentFloorsErrorStringId;
    }

    /**
     * The graph usually arrives before the first map, so the route view is made here if there is none yet.
     */
    public void setGraph(Graph<NodeData> graph)
    {
        if (mRouteView == null)
        {
            mRouteView = new RouteView(getContext());
        }
        mRouteView.setGraph(graph);
    }

    /**
     * Changes the background color of hall area, this is used on the hall drawing of the map
     */
    public void setHallColor(int hallColor)
    {
        mMapImageView.setHallColor(hallColor);
    }

    /**
     * Changes the background color of selected stores, this is used on the selected store drawing of the map
     * <p/>
     * The value must be an ARGB code of the color
     */
    public void setHighlightColor(int highlightColor)
    {
        mMapImageView.setHighlightColor(highlightColor);
    }

    /**
     * Loads the map of the next floor.
     * <p/>
     * Must be invoked from the UI Thread
     */
    public void setNextFloor()
    {
        Preconditions.checkOnMainThread(MAIN_THREAD_VALIDATION_TAG);
        mManager.nextFloor();
    }

    /**
     * Sets the load listener
     */
    public void setOnMapViewLoadListener(MapViewLoadListener loadListener)
    {
        mManager.setListener(loadListener);
    }

    public void setOnStoreClickListener(StoreClickListener customListener)
    {
        mStoresListener = customListener;
    }

    /**
     * Changes the rules of the map. Once a map has been loaded the options can no longer be changed and
     * this method throws an {@link UnsupportedOperationException}.
     * <p/>
     * Use this method before loading a retail map with {@link #loadRetailMap(RetailMap, MapBitmap)}
     *
     * @param options The new rules of the map.
     */
    public void setOptions(Options options)
    {
        // Options can be set only while EMPTY. The first successful loadRetailMap leaves that
        // state.
        if (mState != ViewState.EMPTY)
        {
            throw new UnsupportedOperationException("You can not change the map options after loading it");
        }
        mOptions = options;
    }

    /**
     * Loads the map of the previous floor.
     * <p/>
     * Must be invoked from the UI Thread
     */
    public void setPreviousFloor()
    {
        Preconditions.checkOnMainThread(MAIN_THREAD_VALIDATION_TAG);
        mManager.previousFloor();
    }

    /**
     * Loads a Retail
     * <p/>
     * This method must be invoked from the UI Thread
     *
     * @see #setRetail(Retail, MapViewLoadListener)
     */
    public void setRetail(Retail retail)
    {
        setRetail(retail, null);
    }

    /**
     * Loads a Retail with the given load listener
     * <p/>
     * This method must be invoked from the UI Thread
     */
    public void setRetail(Retail retail, MapViewLoadListener loadListener)
    {
        Preconditions.checkOnMainThread(MAIN_THREAD_VALIDATION_TAG);
        mManager.setRetail(retail, loadListener);
    }

    /**
     * Loads the retail with the given id, like {@link #setRetail(Retail, MapViewLoadListener)} but without
     * the main thread check
     */
    public void setRetailById(String id, MapViewLoadListener loadListener)
    {
        Retail retail = new Retail();
        retail.setId(id);

        mManager.setRetail(retail, loadListener);
    }

    /**
     * Loads the given retail map
     */
    public void setRetailMap(RetailMap retailMap)
    {
        mManager.setRetailMap(retailMap);
    }

    /**
     * Changes the color of the route, the value must be an ARGB code of the color
     */
    public void setRouteColor(int routeColor)
    {
        // Needs the route view, which exists only after a map is loaded with routes enabled.
        mRouteView.setRouteColor(routeColor);
    }

    public void setRouteNotAvailableErrorStringId(int routeNotAvailableErrorStringId)
    {
        mRouteNotAvailableErrorStringId = routeNotAvailableErrorStringId;
    }

    /**
     * Changes the color of the stores, the value must be an ARGB code of the color
     */
    public void setStoreColor(int storeColor)
    {
        mMapImageView.setStoresColor(storeColor);
    }

    /**
     * Sets the stores drawn on the map
     */
    public void setStores(List<Store> stores)
    {
        mMapImageView.setStores(stores);
    }

    /**
     * Changes the color of the text of the stores, the value must be an ARGB code of the color
     */
    public void setTextColor(int textColor)
    {
        mMapImageView.setTextColor(textColor);
    }

    /**
     * Changes the state of the tracking of the user, if the state is 'true', the map follows the user's position.
     * Enabling it also focuses the map on the user position right away.
     */
    public void setTrackUserEnabled(boolean trackUserEnabled)
    {
        mIsTrackUserEnabled = trackUserEnabled;
        if (trackUserEnabled)
        {
            focusOnUserPosition();
        }
    }

    /**
     * Sets the user location at the specific floor map
     * <p/>
     * Locations arriving within {@link #PERIOD_FOR_60_FPS} milliseconds of the last accepted one are ignored
     */
    public void setUserLocation(Location location)
    {
        // Locations not matching the current retail are dropped before throttling.
        if (mManager.matchesLocation(location))
        {
            long now = SystemClock.elapsedRealtime();

            // The timestamp starts at 0, so the first matching location passes. For example, after
            // an accepted one at 1000 ms, one at 1010 ms is dropped and one at 1017 ms is
            // accepted.
            if (now > (mLastValidUserLocationReceivedTimestamp + PERIOD_FOR_60_FPS))
            {
                mLastValidUserLocationReceivedTimestamp = now;
                if (mOptions.userPositionEnabled)
                {
                    if (mUserPositionView == null)
                    {
                        mUserPositionView = new UserPositionView(getContext());
                    }

                    // false when the location is null or no map is loaded. In that case the pin is
                    // detached, or not attached at all, but still receives the location.
                    boolean onSameFloor = location != null && mRetailMap != null && location.getFloor() == mRetailMap.getFloor();
                    if (mUserPositionView.getParent() == null)
                    {
                        if (onSameFloor)
                        {
                            addView(mUserPositionView);
                        }
                    }
                    else
                    {
                        if (!onSameFloor)
                        {
                            removeView(mUserPositionView);
                        }
                    }

                    mUserPositionView.setUserPosition(location);
                }

                if (mOptions.routeEnabled && location != null)
                {
                    // Route progress is updated only while a route is shown.
                    if (mState == ViewState.NAVIGATING || mState == ViewState.GOAL_IS_REACHED)
                    {
                        int distance = mRouteView.updateRoute(location.getPoint(), mManager.getMapByFloor(location.getFloor()));
                        // A distance of 1 to 5 means the goal is reached, for example 3. Above 5
                        // goes back to NAVIGATING, for example 6. A distance of 0 or less leaves
                        // the state unchanged.
                        if (distance > 0 && distance <= 5)
                        {
                            onGoalIsReached();
                        }
                        else if (distance > 5)
                        {
                            if (mCloseRouteView != null)
                            {
                                mCloseRouteView.setGoalReached(false);
                            }
                            mState = ViewState.NAVIGATING;
                        }

                        // Recentering on new locations happens only while navigating and tracking,
                        // without animation.
                        if (mIsTrackUserEnabled)
                        {
                            centralize(mUserPositionView, false);
                        }
                    }
                }

                invalidate();
            }
        }
    }

    /**
     * Changes the resources drawable used on the user position.
     *
     * @param user                The pin that will be used as user position
     * @param userNavigationArrow The arrow pin that will be used as user navigation arrow
     * @param shadowColor         The color of the shadow cast in the map by the user position
     */
    public void setUserResources(int user, int userNavigationArrow, int shadowColor)
    {
        // Needs the user position view, which is created on the first load or location with user
        // position enabled.
        mUserPositionView.setUserNavigationPin(user);
        mUserPositionView.setUserNavigationArrowPin(userNavigationArrow);
        mUserPositionView.setUserShadowColor(shadowColor);
    }

    /**
     * Creates a route between two points
     *
     * @param start    The start position of the user or the origin point of the route
     * @param startMap The map related to the start point
     * @param end      The end position of the user or the destiny point of the route
     * @param endMap   The map related to the end point or the destiny point of the route
     * @return The status of the route, or -1 if there is no route view
     */
    public int traceRoute(PointF start, RetailMap startMap, PointF end, RetailMap endMap)
    {
        // -1 means no route view. Any other value comes from the route view.
        if (mRouteView == null)
        {
            return -1;
        }

        return mRouteView.trace(start, startMap, end, endMap);
    }

    /**
     * Creates a route between the user position and the selectedStore position.
     *
     * @param selectedStore the destination store.
     * @return The status of the route, or -1 if there is no route view
     */
    public int traceRouteFromUser(Store selectedStore)
    {
        if (mRouteView == null)
        {
            return -1;
        }

        // Requires a known user position. The start map is looked up by the user's floor, and the
        // end map by the store's map id.
        PointF startPoint = mUserPositionView.getUserPosition().getPoint();
        RetailMap startMap = mManager.getMapByFloor(mUserPositionView.getUserPosition().getFloor());
        PointF endPoint = selectedStore.getPoint();
        RetailMap endMap = mManager.getMapById(selectedStore.getRetailMapId());

        return mRouteView.trace(startPoint, startMap, endPoint, endMap);
    }

    /**
     * Options for the {@link IndoorMapView}, use this class to set the options for the user interaction, user position and
     * route creation
     */
    public static class Options
    {
        boolean userInteractionEnabled;
        private boolean zoomEnabled;
        private boolean translationEnabled;


        boolean routeEnabled;
        boolean userPositionEnabled;

        /**
         * Every feature starts enabled.
         */
        public static Options defaultOptions()
        {
            Options options = new Options();
            options.userInteractionEnabled = true;
            options.zoomEnabled = true;
            options.translationEnabled = true;
            options.routeEnabled = true;
            options.userPositionEnabled = true;
            return options;
        }

        /**
         * @return true if route is enabled on the MapViews
         */
        public boolean isRouteEnabled()
        {
            return routeEnabled;
        }

        /**
         * @return true if translation is enabled on the MapViews
         */
        public boolean isTranslationEnabled()
        {
            return translationEnabled;
        }

        /**
         * @return true if user interaction is enabled on the MapViews
         */
        public boolean isUserInteractionEnabled()
        {
            return userInteractionEnabled;
        }

        /**
         * @return true if zoom is enabled on the MapViews
         */
        public boolean isZoomEnabled()
        {
            return zoomEnabled;
        }

        public void setRouteEnabled(boolean routeEnabled)
        {
            this.routeEnabled = routeEnabled;
        }

        public void setTranslationEnabled(boolean translationEnabled)
        {
            this.translationEnabled = translationEnabled;
        }

        public void setUserInteractionEnabled(boolean userInteractionEnabled)
        {
            this.userInteractionEnabled = userInteractionEnabled;
        }

        /**
         * How to handle zoom on the map view
         */
        public void setZoomEnabled(boolean zoomEnabled)
        {
            this.zoomEnabled = zoomEnabled;
        }

    }

    /**
     * Listener invoked when a store is clicked on the map view
     */
    public interface StoreClickListener
    {

        /**
         * See {@link IndoorMapView#onStoreSelected(Store)}
         */
        public void onStoreClick(Store store);

    }

    /**
     * MapView states
     * <p/>
     * {@link #EMPTY}: Map does not have any map
     * {@link #LOADED}: A map is loaded and no route is shown
     * {@link #NAVIGATING}: A route to a store is shown
     * {@link #GOAL_IS_REACHED}: User has reached the destination
     */
    enum ViewState
    {
        /**
         * EMPTY applies only before the first successful map load. No code shown here sets it
         * again.
         */
        EMPTY, LOADED, NAVIGATING, GOAL_IS_REACHED
    }
}
