package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the map view has loaded for one retail: its maps, stores, route graph and floor images, so that a
 * floor switch or a reload does not ask the server again. Each getter gives null for what has not loaded yet.
 * Results of another retail (a late answer to a request of the previous one) are not kept.
 */
public class RetailAssetLoader
{
	private final String retailId;
	private volatile List<RetailMap> maps;
	private volatile List<Store> stores;
	private volatile Graph<NodeData> graph;
	private final Map<String, MapBitmap> mapBitmaps = new ConcurrentHashMap<String, MapBitmap>();

	public RetailAssetLoader(Context context, String retailId)
	{
		this.retailId = retailId;
	}

	public List<RetailMap> getMaps()
	{
		return maps;
	}

	public List<Store> getStores()
	{
		return stores;
	}

	public Graph<NodeData> getGraph()
	{
		return graph;
	}

	public MapBitmap getMapBitmap(String mapId)
	{
		return mapBitmaps.get(mapId);
	}

	public void putMaps(String retailId, List<RetailMap> maps)
	{
		if(this.retailId.equals(retailId)) this.maps = maps;
	}

	public void putStores(String retailId, List<Store> stores)
	{
		if(this.retailId.equals(retailId)) this.stores = stores;
	}

	public void putGraph(String retailId, Graph<NodeData> graph)
	{
		if(this.retailId.equals(retailId)) this.graph = graph;
	}

	public void putMapBitmap(String retailId, String mapId, MapBitmap bitmap)
	{
		if(this.retailId.equals(retailId)) mapBitmaps.put(mapId, bitmap);
	}
}
