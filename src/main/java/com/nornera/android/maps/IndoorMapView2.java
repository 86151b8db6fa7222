/*
 * Drives an indoor map view through a retail's floors by handing load tasks to a single-thread
 * executor and reporting failures back on the main thread. setRetail must run first: it queues a
 * RetailLoadTask, and until maps is non-null every floor operation reports an error instead of
 * acting. Floor changes turn the current floor index into a RetailMapLoader submission, after
 * first dropping any queued task. The package-private fields can be reached by the tasks, which
 * are given this instance.
 */
package com.nornera.android.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.exception.InvalidFloorException;
import com.nornera.android.log.DebugLog;
import com.nornera.android.log.LogUtils;
import com.nornera.android.maps.views.IndoorMapView;
import com.nornera.android.models.Location;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.RetailAssetLoader;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class IndoorMapView2
{
    private static final String logTag = LogUtils.createTag(IndoorMapView2.class);

    final Handler mainHandler;
    Retail retail;
    List<RetailMap> maps;
    SparseArray<RetailMap> mapsByFloor;
    HashMap<String, RetailMap> mapsById;
    RetailMap currentMap;
    final IndoorMapView mapView;
    Thread workerThread;
    private volatile boolean destroyed;
    /**
     * One core thread and an unbounded taskQueue, so tasks run one at a time in submission order.
     */
    private final ThreadPoolExecutor executor;
    private final LinkedBlockingQueue<Runnable> taskQueue;
    private MapViewLoadListener listener;
    private Integer currentFloorIndex;
    RetailAssetLoader retailCache;

    public IndoorMapView2(IndoorMapView mapView)
    {
        this.mapView = mapView;
        taskQueue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Matches by id, not by reference, and returns the position in the list, or null when no map
     * shares the id; for maps [A, B, C] and a copy of C it returns 2.
     */
    private Integer indexOf(List<RetailMap> maps, RetailMap map)
    {
        Integer index = 0;
        for (RetailMap m : maps)
        {
            if (m.getId().equals(map.getId()))
            {
                return index;
            }
            index++;
        }
        return null;
    }

    /**
     * Always logs, but calls back only when a listener is set and the view is still active,
     * posting so the callback runs on the main looper.
     */
    void notifyError(MapViewLoadListener listener, NorneRaAPIException e)
    {
        DebugLog.warn(String.format("IndoorMapView error: %s", e.getFormattedMessage()));
        if (listener != null && this.isActive())
        {
            mainHandler.post(new LoadErrorNotifier(this, listener, e));
        }
    }

    /**
     * A floor here is a list index: with three maps only 0, 1 and 2 pass, and null fails.
     */
    private boolean isValidFloor(Integer floor)
    {
        return floor != null && floor >= 0 && floor < maps.size();
    }

    private boolean checkFloor(Integer floor, String floorName)
    {
        if (!isValidFloor(floor))
        {
            InvalidFloorException e = new InvalidFloorException("The retail does not have " + floorName);
            notifyError(listener, e);
            return false;
        }

        return true;
    }

    /**
     * Tells apart two failures: no retail set at all, and a retail whose load task has not yet
     * filled maps.
     */
    boolean checkRetailReady(String action)
    {
        boolean ready = false;

        if (retail == null)
        {
            NorneRaAPIException exc = new NorneRaAPIException("You need to load a retail before using this operation (" + action + ")");
            notifyError(listener, exc);
        }

        else if (maps == null)
        {
            NorneRaAPIException exc = new NorneRaAPIException("Retail not loaded. Wait the setRetail to finish" +
                                                                      " before using this operation (" + action + ")");
            notifyError(listener, exc);
        }

        else
        {
            ready = true;
        }
        return ready;
    }

    /**
     * Removes only tasks still waiting; a task already running is not touched.
     */
    private void clearTasks()
    {
        taskQueue.clear();
    }

    /**
     * Keyed by floor number, unlike the index used elsewhere; a missing key gives null.
     */
    public RetailMap getMapByFloor(int floor)
    {
        return mapsByFloor.get(floor);
    }

    public RetailMap getMapById(String id)
    {
        return mapsById.get(id);
    }

    public void nextFloor()
    {
        Preconditions.checkOnMainThread("IndoorMapView data change error");

        if (checkRetailReady("NextFloor"))
        {
            // With no floor selected yet, the next floor is the first one
            if (currentFloorIndex == null)
            {
                currentFloorIndex = -1;
            }

            // At the last floor nothing is loaded and no error is reported; with three maps and
            // index 2, 3 fails the check.
            if (isValidFloor(currentFloorIndex + 1))
            {
                currentFloorIndex = currentFloorIndex + 1;
                // Dropping waiting loaders first means quick repeated calls load only the newest
                // floor after whatever is already running.
                clearTasks();
                executor.submit(new RetailMapLoader(this,
                                                  currentFloorIndex,
                                                  listener,
                                                  retail));
            }
        }
    }

    public void setListener(MapViewLoadListener listener)
    {
        this.listener = listener;
    }

    /**
     * Unlike the floor operations, this has no main-thread check.
     */
    public void setRetail(Retail retail, MapViewLoadListener listener)
    {
        Preconditions.checkNotNull(retail, "Retail");
        Preconditions.checkNotEmpty(retail.getId(), "Retail id");
        this.listener = listener;
        this.retail = retail;

        // Any queued map loader belongs to the previous retail, so it is discarded before the new
        // retail is loaded.
        clearTasks();

        retailCache = new RetailAssetLoader(mapView.getContext(),
                                            retail.getId());

        // With no floor selected, nextFloor and previousFloor both start from the first map. The previous
        // retail's maps are dropped, so nothing reads them until the new ones are loaded.
        currentFloorIndex = null;
        currentMap = null;
        maps = null;

        executor.submit(new RetailLoadTask(this, retail, this.listener));
    }

    public void setRetailMap(RetailMap map)
    {
        Preconditions.checkOnMainThread("IndoorMapView data change error");

        if (checkRetailReady("SetRetailMap"))
        {
            // A map that is not in maps yields null, which checkFloor rejects with a message built
            // from the map's floor number.
            Integer floor = indexOf(maps, map);

            if (checkFloor(floor, " a map with floor " + map.getFloor()))
            {
                currentFloorIndex = floor;
                clearTasks();
                executor.submit(new RetailMapLoader(this,
                                                  currentFloorIndex,
                                                  listener,
                                                  retail));
            }
        }
    }

    /**
     * With a retail set, a null location counts as a match; with no retail the answer is always
     * false.
     */
    public boolean matchesLocation(Location location)
    {
        if (retail != null)
        {
            return location == null || retail.getId().equals(location.getRetailId());
        }
        return false;
    }

    /**
     * Linear scan on floor number that returns the first match, or null when none has that floor.
     */
    public RetailMap findMapByFloor(int floor)
    {
        for (RetailMap map : maps)
        {
            if (map.getFloor() == floor)
            {
                return map;
            }
        }
        return null;
    }

    public void previousFloor()
    {
        Preconditions.checkOnMainThread("IndoorMapView data change error");
        if (checkRetailReady("PreviousFloor"))
        {
            // With no floor selected yet, the previous floor is the first one
            if (currentFloorIndex == null)
            {
                currentFloorIndex = 1;
            }

            if (isValidFloor(currentFloorIndex - 1))
            {
                currentFloorIndex--;
                clearTasks();
                executor.submit(new RetailMapLoader(this,
                                                  currentFloorIndex,
                                                  listener,
                                                  retail));
            }
        }
    }

    /**
     * Both this and hasPreviousFloor stay false until currentMap has been set.
     */
    public boolean hasNextFloor()
    {
        return (currentMap != null) && isValidFloor(currentFloorIndex + 1);
    }

    public boolean hasPreviousFloor()
    {
        return (currentMap != null) && isValidFloor(currentFloorIndex - 1);
    }

    public boolean hasRetail()
    {
        return retail != null;
    }

    public void destroy()
    {
        // Set first so that notifyError stops posting callbacks while the rest is torn down.
        destroyed = true;
        // Interrupts a running task, and after this any further submit is rejected by the
        // executor.
        executor.shutdownNow();
        if (workerThread != null)
        {
            workerThread.interrupt();
            workerThread = null;
        }
        clearTasks();

        retail = null;
        currentMap = null;
        maps = null;
        listener = null;
        currentFloorIndex = null;
    }

    /**
     * Becomes false for good once destroy has run.
     */
    public boolean isActive()
    {
        return !destroyed && mapView != null;
    }
}
