/*
 * Keeps the fields of an android.location.Address plus its Locale in a form that Java
 * serialization can store and that can be written to JSON. It implements Jsonable by hand rather
 * than through @ConfigKey fields. parseFromJSON sets only the fields whose keys are present, and
 * parseToJSON writes only non-empty values, optionally into an existing JSONObject. equals and
 * hashCode cover all nine string fields and the locale, while isEmpty looks at the nine strings
 * only. Location holds one of these under its "address" key.
 */
package com.nornera.android.models;

import android.location.Address;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.Jsonable;
import com.nornera.android.util.LocaleUtils;
import com.nornera.android.util.ManifestValidator;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializableAddress implements Jsonable, java.io.Serializable
{
	private static final long	serialVersionUID	= 2394237431480133426L;

	/********************************************************************/
	/************************* MEMBERS **********************************/
	/********************************************************************/

	private String				countryName;
	private String				countryCode;
	private String				adminArea;
	private String				subAdminArea;
	private String				locality;
	private String				subLocality;
	private String				thoroughfare;
	private String				subThoroughfare;
	private String				postalCode;
	/**
	 * Read from and written to the "address_locale" key through LocaleUtils; it counts in equals
	 * and hashCode but not in isEmpty.
	 */
	private Locale				locale;

	/********************************************************************/
	/************************* METHODS **********************************/
	/********************************************************************/

	public SerializableAddress()
	{
		super();
	}

	/**
	 * Copies every field, locale first, from the given Address, which must be non-null. Later
	 * setter calls on that Address do not change this object.
	 */
	public SerializableAddress(Address address)
	{
		super();
		setLocale(address.getLocale());
		setCountryName(address.getCountryName());
		setCountryCode(address.getCountryCode());
		setAdminArea(address.getAdminArea());
		setSubAdminArea(address.getSubAdminArea());
		setLocality(address.getLocality());
		setSubLocality(address.getSubLocality());
		setThoroughfare(address.getThoroughfare());
		setSubThoroughfare(address.getSubThoroughfare());
		setPostalCode(address.getPostalCode());
	}

	/**
	 * Uses instanceof, so a subclass instance can equal a plain one, unlike Category or Retail.
	 * Each of the ten fields is compared in a null-safe way, starting with the locale. The first
	 * mismatch makes the result false, and two fields that are both null count as equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean result = true;

		if (this == o)
		{
			result = true;
		}
		else
		{
			if (!(o instanceof SerializableAddress))
			{
				result = false;
			}
			else
			{
				SerializableAddress that = (SerializableAddress) o;

				if (locale != null ? !locale.equals(that.locale) : that.locale != null)
				{
					result = false;
				}
				else
				{
					if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null)
					{
						result = false;
					}
					else
					{
						if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
						{
							result = false;
						}
						else
						{
							if (adminArea != null ? !adminArea.equals(that.adminArea) : that.adminArea != null)
							{
								result = false;
							}
							else
							{
								if (subAdminArea != null ? !subAdminArea.equals(that.subAdminArea) : that.subAdminArea != null)
								{
									result = false;
								}
								else
								{
									if (locality != null ? !locality.equals(that.locality) : that.locality != null)
									{
										result = false;
									}
									else
									{
										if (subLocality != null ? !subLocality.equals(that.subLocality) : that.subLocality != null)
										{
											result = false;
										}
										else
										{
											if (thoroughfare != null ? !thoroughfare.equals(that.thoroughfare) : that.thoroughfare != null)
											{
												result = false;
											}
											else
											{
												if (subThoroughfare != null ? !subThoroughfare.equals(that.subThoroughfare)
														: that.subThoroughfare != null)
												{
													result = false;
												}
												else
												{
													if (postalCode != null ? !postalCode.equals(that.postalCode) : that.postalCode != null)
													{
														result = false;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * @return the adminArea
	 */
	public String getAdminArea()
	{
		return adminArea;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode()
	{
		return countryCode;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName()
	{
		return countryName;
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * @return the locality
	 */
	public String getLocality()
	{
		return locality;
	}

	/**
	 * @return the postalCode
	 */
	public String getPostalCode()
	{
		return postalCode;
	}

	/**
	 * @return the subAdminArea
	 */
	public String getSubAdminArea()
	{
		return subAdminArea;
	}

	/**
	 * @return the subLocality
	 */
	public String getSubLocality()
	{
		return subLocality;
	}

	/**
	 * @return the subThoroughfare
	 */
	public String getSubThoroughfare()
	{
		return subThoroughfare;
	}

	/**
	 * @return the thoroughfare
	 */
	public String getThoroughfare()
	{
		return thoroughfare;
	}

	/**
	 * Mixes the same ten fields as equals, each null counting as 0, so equal addresses always hash
	 * alike. The mixing order differs from the order in equals, which does not matter for that
	 * contract.
	 */
	@Override
	public int hashCode()
	{
		int result = adminArea != null ? adminArea.hashCode() : 0;

		result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);

		result = 31 * result + (countryName != null ? countryName.hashCode() : 0);

		result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);

		result = 31 * result + (locality != null ? locality.hashCode() : 0);

		result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);

		result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);

		result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);

		result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);

		result = 31 * result + (locale != null ? locale.hashCode() : 0);

		return result;
	}

	/**
	 * True when all nine string fields are null. The locale is not checked, so an address holding
	 * only a locale is empty. An empty string counts as a value here, so an address with
	 * countryName "" is not empty.
	 */
	public boolean isEmpty()
	{
		return countryCode == null && countryName == null && adminArea == null && subAdminArea == null && locality == null
				&& subLocality == null && thoroughfare == null && subThoroughfare == null && postalCode == null;
	}

	/**
	 * Sets a field only when its key is present, so fields whose keys are absent keep their
	 * earlier values, and parsing into a reused instance can mix old and new data. Note the key
	 * names: "country" fills countryName and "geo_country_iso" fills countryCode. A JSONException
	 * from any getString is wrapped in InvalidMappingException, and fields read before the failure
	 * stay set.
	 */
	@Override
	public void parseFromJSON(JSONObject json) throws InvalidMappingException
	{
		try
		{
			if (json.has("country"))
			{
				countryName = json.getString("country");
			}
			if (json.has("geo_country_iso"))
			{
				countryCode = json.getString("geo_country_iso");
			}
			if (json.has("admin_area"))
			{
				adminArea = json.getString("admin_area");
			}
			if (json.has("sub_admin_area"))
			{
				subAdminArea = json.getString("sub_admin_area");
			}
			if (json.has("locality"))
			{
				locality = json.getString("locality");
			}
			if (json.has("sub_locality"))
			{
				subLocality = json.getString("sub_locality");
			}
			if (json.has("thoroughfare"))
			{
				thoroughfare = json.getString("thoroughfare");
			}
			if (json.has("sub_thoroughfare"))
			{
				subThoroughfare = json.getString("sub_thoroughfare");
			}
			if (json.has("postal_code"))
			{
				postalCode = json.getString("postal_code");
			}
			if (json.has("address_locale"))
			{
				locale = LocaleUtils.parseLocale(json.getString("address_locale"));
			}
		}
		catch (JSONException e)
		{
			// Passes the cause on with the same message that parseToJSON uses.
			throw new InvalidMappingException("Address serialization has failed", e);
		}
	}

	/**
	 * Writes into a new JSONObject by passing null to the overload below.
	 */
	@Override
	public JSONObject parseToJSON() throws InvalidMappingException
	{
		return parseToJSON(null);
	}

	/**
	 * Adds keys to the given object, or to a new one when it is null, and returns that same
	 * object; existing keys with the same names are overwritten and other keys are kept. A string
	 * field is written only when ManifestValidator.isEmpty says it has a value, and the locale
	 * only when it is non-null. Skipped fields are simply absent, so they read back as null in a
	 * fresh instance.
	 */
	public JSONObject parseToJSON(JSONObject json) throws InvalidMappingException
	{
		try
		{
			if (json == null)
			{
				json = new JSONObject();
			}

			if (!ManifestValidator.isEmpty(countryName))
			{
				json.put("country", countryName);
			}
			if (!ManifestValidator.isEmpty(countryCode))
			{
				json.put("geo_country_iso", countryCode);
			}
			if (!ManifestValidator.isEmpty(adminArea))
			{
				json.put("admin_area", adminArea);
			}
			if (!ManifestValidator.isEmpty(subAdminArea))
			{
				json.put("sub_admin_area", subAdminArea);
			}
			if (!ManifestValidator.isEmpty(locality))
			{
				json.put("locality", locality);
			}
			if (!ManifestValidator.isEmpty(subLocality))
			{
				json.put("sub_locality", subLocality);
			}
			if (!ManifestValidator.isEmpty(thoroughfare))
			{
				json.put("thoroughfare", thoroughfare);
			}
			if (!ManifestValidator.isEmpty(subThoroughfare))
			{
				json.put("sub_thoroughfare", subThoroughfare);
			}
			if (!ManifestValidator.isEmpty(postalCode))
			{
				json.put("postal_code", postalCode);
			}
			if (locale != null)
			{
				// The locale is stored as text through LocaleUtils.formatLocale, and parseFromJSON
				// reads it with LocaleUtils.parseLocale.
				json.put("address_locale", LocaleUtils.formatLocale(locale));
			}
			return json;
		}
		catch (JSONException e)
		{
			throw new InvalidMappingException("Address serialization has failed", e);
		}
	}

	/**
	 * @param adminArea
	 *            the adminArea to set
	 */
	public void setAdminArea(String adminArea)
	{
		this.adminArea = adminArea;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	/**
	 * @param countryName
	 *            the countryName to set
	 */
	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	/**
	 * @param locale
	 *            the locale to set
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * @param locality
	 *            the locality to set
	 */
	public void setLocality(String locality)
	{
		this.locality = locality;
	}

	/**
	 * @param postalCode
	 *            the postalCode to set
	 */
	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	/**
	 * @param subAdminArea
	 *            the subAdminArea to set
	 */
	public void setSubAdminArea(String subAdminArea)
	{
		this.subAdminArea = subAdminArea;
	}

	/**
	 * @param subLocality
	 *            the subLocality to set
	 */
	public void setSubLocality(String subLocality)
	{
		this.subLocality = subLocality;
	}

	/**
	 * @param subThoroughfare
	 *            the subThoroughfare to set
	 */
	public void setSubThoroughfare(String subThoroughfare)
	{
		this.subThoroughfare = subThoroughfare;
	}

	/**
	 * @param thoroughfare
	 *            the thoroughfare to set
	 */
	public void setThoroughfare(String thoroughfare)
	{
		this.thoroughfare = thoroughfare;
	}

	@Override
	public String toString()
	{
		// Lists every field with its raw value, so unset fields print as 'null' and the locale
		// appears as Locale.toString gives it.
		return "SerializableAddress{" +
				", countryName='" + countryName + '\'' +
				", countryCode='" + countryCode + '\'' +
				", adminArea='" + adminArea + '\'' +
				", subAdminArea='" + subAdminArea + '\'' +
				", locality='" + locality + '\'' +
				", subLocality='" + subLocality + '\'' +
				", thoroughfare='" + thoroughfare + '\'' +
				", subThoroughfare='" + subThoroughfare + '\'' +
				", postalCode='" + postalCode + '\'' +
				", locale=" + locale +
				'}';
	}
}
