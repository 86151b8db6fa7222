package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * A retail's data that the host app ships in its assets, under nornera/{retail id}/: retail_maps.json,
 * areas.json and navigation_graph.json as the maps API answers them, and {map id}.svg. Each getter gives null
 * when the app has no such file, and the map view then asks the server.
 */
public class RetailAssetLoader
{
	private final Context context;
	private final String folder;

	public RetailAssetLoader(Context context, String retailId)
	{
		this.context = context;
		this.folder = "nornera/" + retailId + "/";
	}

	public List<RetailMap> getMaps()
	{
		JSONObject json = readJson("retail_maps.json");
		try
		{
			return json == null ? null : RetailMap.parseListFromJSON(json);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public List<Store> getStores()
	{
		JSONObject json = readJson("areas.json");
		try
		{
			return json == null ? null : Store.parseListFromJSON(json);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Graph<NodeData> getGraph()
	{
		JSONObject json = readJson("navigation_graph.json");
		try
		{
			return json == null ? null : new Graph<>(NodeData.buildGraph(NodeData.parseNodes(json)));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public MapBitmap getMapBitmap(String mapId)
	{
		byte[] svg = read(mapId + ".svg");
		try
		{
			return svg == null ? null : new MapBitmap(svg);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private JSONObject readJson(String name)
	{
		byte[] bytes = read(name);
		try
		{
			return bytes == null ? null : new JSONObject(new String(bytes, "UTF-8"));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private byte[] read(String name)
	{
		try (InputStream in = context.getAssets().open(folder + name))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
