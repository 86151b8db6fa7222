package com.nornera.android.models;

import android.text.TextUtils;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describes a retail site: identifier, name, postal address parts, latitude and longitude, a
 * version, description, image and thumbnail URLs, website, phone, and a store count. An instance
 * can start empty, from id, version and name, from name and address parts, or from a JSON object
 * via the inherited parseFromJSON. The static helpers map lists to and from a JSON array or a
 * "retails" object through JsonMapper. Equality and hashing use the identifier only.
 * getCompletedAddress joins the address parts that are present into one display line, and the
 * loaded flag is local state with no JSON key.
 */
public class Retail extends ConfigBase
{
	private static final long	serialVersionUID	= 2342105754399677354L;

	/********************************************************************/
	/************************* MEMBERS **********************************/
	/********************************************************************/

	@ConfigKey(key = "id")
	private String				identifier;
	@ConfigKey(key = "name")
	private String				name;
	@ConfigKey(key = "neighbourhood")
	private String				neighbourhood;
	@ConfigKey(key = "street")
	private String				street;
	@ConfigKey(key = "number")
	private String				number;
	@ConfigKey(key = "city")
	private String				city;
	@ConfigKey(key = "state")
	private String				state;
	@ConfigKey(key = "country")
	private String				country;
	@ConfigKey(key = "lat")
	private double				lat;
	@ConfigKey(key = "lng")
	private double				lng;
	@ConfigKey(key = "version")
	private long				version;
	@ConfigKey(key = "desc")
	private String				description;
	@ConfigKey(key = "img_url")
	private String				imageUrl;
	@ConfigKey(key = "img_thumb_url")
	private String				thumbnailUrl;
	@ConfigKey(key = "website")
	private String				website;
	@ConfigKey(key = "phone")
	private String				phone;
	/**
	 * Filled from the "store_count" key.
	 */
	@ConfigKey(key = "store_count")
	private int					areasAmmount;
	private boolean				isLoaded;

	/********************************************************************/
	/************************* METHODS **********************************/
	/********************************************************************/

	public Retail()
	{
		super();
	}

	public Retail(final String id, final long version, final String name)
	{
		super();
		setId(id);
		setVersion(version);
		setName(name);
	}

	/**
	 * Note the parameter order: street comes before city, and state comes after city. The number,
	 * neighbourhood and country stay null, and lat and lng stay 0.0.
	 */
	public Retail(String id, String name, String street, String city, String state)
	{
		super();
		setId(id);
		setName(name);
		setCity(city);
		setStreet(street);
		setState(state);
	}

	/**
	 * Fills the fields from the given object with the inherited parseFromJSON. A mapping failure
	 * propagates as InvalidMappingException, so no instance is returned.
	 */
	public Retail(final JSONObject retail) throws InvalidMappingException
	{
		super();
		this.parseFromJSON(retail);
	}

	/**
	 * Appends a part only if TextUtils.isEmpty says it is neither null nor empty. The separator
	 * goes in front only when the buffer already has text, so the first part present never gets a
	 * leading separator.
	 */
	private void appendAddressComponent(StringBuffer completeAddress, String separator, String addressComponent)
	{
		if (!TextUtils.isEmpty(addressComponent))
		{
			if (completeAddress.length() > 0)
			{
				completeAddress.append(separator);
			}

			completeAddress.append(addressComponent);
		}
	}

	/**
	 * Protected factory that returns a new, empty Retail.
	 */
	protected static Retail getInstance()
	{
		return new Retail();
	}

	/**
	 * Reads the array under the "retails" key into a new ArrayList; parseListFromJSONArray takes a
	 * bare array instead.
	 */
	public static List<Retail> parseListFromJSON(final JSONObject json) throws InvalidMappingException
	{
		return (List<Retail>) JsonMapper.fromJsonObject(json, Retail.class, "retails", new ArrayList<Retail>());
	}

	public static List<Retail> parseListFromJSONArray(final JSONArray retails) throws InvalidMappingException
	{
		return (List<Retail>) JsonMapper.fromJsonArray(retails, Retail.class, new ArrayList<Retail>());
	}

	public static JSONObject parseListToJSON(final List<Retail> retails) throws InvalidMappingException
	{
		return JsonMapper.toJsonObject(retails, "retails");
	}

	public static JSONArray parseListToJSONArray(final List<Retail> retails) throws InvalidMappingException
	{
		return JsonMapper.toJsonArray(retails);
	}

	/**
	 * Uses the same rule as hashCode: two retails are equal when their runtime classes are the
	 * same and their identifiers match, both null included. Name, version and every other field
	 * are ignored.
	 */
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
					final Retail other = (Retail) obj;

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

	/**
	 * @return the areasAmmount
	 */
	public int getAreasAmmount()
	{
		return areasAmmount;
	}

	/**
	 * @return the city
	 */
	public String getCity()
	{
		return city;
	}

	/**
	 * Joins street, number, neighbourhood, city and state with ", ", puts " - " before the
	 * country, and skips null or empty parts. Example: street "Main St", number null,
	 * neighbourhood "", city "Springfield", state "IL" and country "US" give "Main St,
	 * Springfield, IL - US". With only a country set the result is "US", and with nothing set it
	 * is the empty string.
	 */
	public String getCompletedAddress()
	{
		final StringBuffer completeAddress = new StringBuffer();
		appendAddressComponent(completeAddress, "", street);
		appendAddressComponent(completeAddress, ", ", number);
		appendAddressComponent(completeAddress, ", ", neighbourhood);
		appendAddressComponent(completeAddress, ", ", city);
		appendAddressComponent(completeAddress, ", ", state);
		appendAddressComponent(completeAddress, " - ", country);
		return completeAddress.toString();
	}

	/**
	 * @return the country
	 */
	public String getCountry()
	{
		return country;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	public String getId()
	{
		return identifier;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl()
	{
		return imageUrl;
	}

	/**
	 * Plain double, so a retail without coordinates reports 0.0.
	 */
	public double getLatitude()
	{
		return lat;
	}

	public double getLongitude()
	{
		return lng;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the neighbourhood
	 */
	public String getNeighbourhood()
	{
		return neighbourhood;
	}

	/**
	 * @return the number
	 */
	public String getNumber()
	{
		return number;
	}

	/**
	 * @return the phone
	 */
	public String getPhone()
	{
		return phone;
	}

	/**
	 * @return the state
	 */
	public String getState()
	{
		return state;
	}

	/**
	 * @return the street
	 */
	public String getStreet()
	{
		return street;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	/**
	 * @return the version
	 */
	public long getVersion()
	{
		return version;
	}

	/**
	 * @return the website
	 */
	public String getWebsite()
	{
		return website;
	}

	/**
	 * Hashes the identifier alone so that it agrees with equals; a null identifier gives 31.
	 */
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
		return isLoaded;
	}

	/**
	 * @param areasAmmount
	 *            the areasAmmount to set
	 */
	public void setAreasAmmount(final int areasAmmount)
	{
		this.areasAmmount = areasAmmount;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(final String city)
	{
		this.city = city;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(final String country)
	{
		this.country = country;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description)
	{
		this.description = description;
	}

	public void setId(final String id)
	{
		identifier = id;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(final String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setLatitude(final double lat)
	{
		this.lat = lat;
	}

	public void setLoaded(final boolean isLoaded)
	{
		this.isLoaded = isLoaded;
	}

	public void setLongitude(final double lng)
	{
		this.lng = lng;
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
	 * @param neighbourhood
	 *            the neighbourhood to set
	 */
	public void setNeighbourhood(final String neighbourhood)
	{
		this.neighbourhood = neighbourhood;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(final String number)
	{
		this.number = number;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(final String phone)
	{
		this.phone = phone;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(final String state)
	{
		this.state = state;
	}

	/**
	 * @param street
	 *            the street to set
	 */
	public void setStreet(final String street)
	{
		this.street = street;
	}

	/**
	 * @param thumbnailUrl
	 *            the thumbnailUrl to set
	 */
	public void setThumbnailUrl(final String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(final long version)
	{
		this.version = version;
	}

	/**
	 * @param website
	 *            the website to set
	 */
	public void setWebsite(final String website)
	{
		this.website = website;
	}

	@Override
	public String toString()
	{
		// Prints the identifier and name joined by a colon; a null field appears as "null", for
		// example "null:Shop".
		return identifier + ":" + getName();
	}
}
