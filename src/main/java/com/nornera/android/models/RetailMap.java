package com.nornera.android.models;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.JsonMapper;
import com.nornera.android.util.FeatureFlags;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describes one floor map of a retail: identifier, name, image URL, floor number and version, plus
 * a local loaded flag that has no JSON key. Maps are read from JSON, one at a time through the
 * constructor or as lists under "retail_maps", and written back as a JSON array through
 * JsonMapper. Callers can sort maps by floor, pick the first map on a given floor, and use
 * hasNewerVersion to check whether a copy is more recent. Equality and hashing rest on the
 * identifier only.
 */
public class RetailMap extends ConfigBase
{
	private static final long	serialVersionUID	= -3278490226897002853L;

	/********************************************************************/
	/************************* MEMBERS **********************************/
	/********************************************************************/

	@ConfigKey(key = "id")
	private String				identifier;
	@ConfigKey(key = "name")
	private String				name;
	@ConfigKey(key = "img_url")
	private String				imageUrl;
	@ConfigKey(key = "floor")
	private int					floor;
	@ConfigKey(key = "version")
	private long				version;
	private boolean				loaded;

	/********************************************************************/
	/************************* METHODS **********************************/
	/********************************************************************/

	public RetailMap()
	{
		super();
	}

	/**
	 * A mapping failure is caught and not rethrown, so the constructor returns normally with some
	 * fields possibly left at their defaults. The stack trace is printed only when
	 * FeatureFlags.isThirdFlag() is true.
	 */
	public RetailMap(final JSONObject json)
	{
		super();
		try
		{
			this.parseFromJSON(json);
		}
		catch (InvalidMappingException e)
		{
			if(FeatureFlags.isThirdFlag())
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Orders by floor ascending, boxing each floor to Integer for compareTo; for example, floor -1
	 * sorts before 0 and 2. Equal floors compare as 0, so the sort decides their relative order.
	 */
	public static Comparator<RetailMap> getComparatorByFloor()
	{
		return new Comparator<RetailMap>()
		{
			public int compareByFloor(final RetailMap rm1, final RetailMap rm2)
			{
				Integer i1 = rm1.getFloor();
				Integer i2 = rm2.getFloor();
				return i1.compareTo(i2);
			}

			@Override
			public int compare(final RetailMap rm1, final RetailMap rm2)
			{
				return compareByFloor(rm1, rm2);
			}
		};
	}

	/**
	 * Linear scan that returns the first map on the requested floor in list order. It returns null
	 * when none matches or the list is empty, and the list itself must not be null.
	 */
	public static RetailMap getRetailMapByFloor(List<RetailMap> currentRetailMaps, int floor)
	{
		RetailMap result = null;

		for (RetailMap retailMap : currentRetailMaps)
		{
			if (retailMap.getFloor() == floor)
			{
				result = retailMap;
				break;
			}
		}

		return result;
	}

	/**
	 * The class argument lets a subclass be instantiated for each entry under "retail_maps"; the
	 * result is still typed as List<RetailMap>.
	 */
	public static List<RetailMap> parseListFromJSON(final Class<? extends RetailMap> clazz, final JSONObject retailMaps)
			throws InvalidMappingException
	{
		return (List<RetailMap>) JsonMapper.fromJsonObject(retailMaps, (Class<RetailMap>) clazz, "retail_maps", new ArrayList<RetailMap>());
	}

	public static List<RetailMap> parseListFromJSON(final JSONObject retailMaps) throws InvalidMappingException
	{
		return parseListFromJSON(RetailMap.class, retailMaps);
	}

	public static List<RetailMap> parseListFromJSONArray(final JSONArray retailMaps) throws InvalidMappingException
	{
		return (List<RetailMap>) JsonMapper.fromJsonArray(retailMaps, RetailMap.class, new ArrayList<RetailMap>());
	}

	public static JSONArray parseListToJSONArray(final List<RetailMap> retailMaps) throws InvalidMappingException
	{
		return JsonMapper.toJsonArray(retailMaps);
	}

	@Override
	public boolean equals(final Object obj)
	{
		boolean result = true;

		if (this == obj)
		{
			result = true;
		}
		else
		{
			if (obj == null)
			{
				result = false;
			}
			else
			{
				if (getClass() != obj.getClass())
				{
					result = false;
				}
				else
				{
					final RetailMap other = (RetailMap) obj;
					if (identifier == null)
					{
						if (other.identifier != null)
						{
							result = false;
						}
					}
					else
					{
						if (!identifier.equals(other.identifier))
						{
							result = false;
						}
					}
				}
			}
		}

		return result;
	}

	public int getFloor()
	{
		return floor;
	}

	public String getId()
	{
		return identifier;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getName()
	{
		return name;
	}

	public long getVersion()
	{
		return version;
	}

	/**
	 * True only when this version is strictly greater: 4 against 3 gives true, and 3 against 3
	 * gives false. The other map must be non-null.
	 */
	public boolean hasNewerVersion(RetailMap otherRetailMap)
	{
		return version > otherRetailMap.version;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (identifier != null ? identifier.hashCode() : 0);
		return result;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setFloor(final int floor)
	{
		this.floor = floor;
	}

	public void setId(final String id)
	{
		identifier = id;
	}

	public void setImageUrl(final String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	/**
	 * @param loaded
	 *            the loaded to set
	 */
	public void setLoaded(final boolean loaded)
	{
		this.loaded = loaded;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(final long version)
	{
		this.version = version;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
