/*
 * Models a category as an id and a display name, with both fields tagged by @ConfigKey for mapping
 * through ConfigBase and JsonMapper. The static helpers give JsonMapper a fresh ArrayList or
 * HashSet to read from a JSON array or a "categories" object, and convert back the same way.
 * Equality and hashing use the id alone, so a set holds one category per id whatever its name. The
 * comparator from getComparator checks the id for the special last entry and compares the rest by
 * the collation key of the name.
 */
package com.nornera.android.models;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.JsonMapper;
import com.nornera.android.util.CollationKeys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends ConfigBase
{
	/**
	 * Id value that getComparator treats specially; it is matched with equals, so the match is
	 * case-sensitive.
	 */
	private static final String	OTHER_CATEGORY		= "other";
	private static final long	serialVersionUID	= -1858487642117862196L;

	/********************************************************************/
	/************************* MEMBERS **********************************/
	/********************************************************************/

	@ConfigKey(key = "id")
	private String				id;
	@ConfigKey(key = "name")
	private String				name;

	/********************************************************************/
	/************************* METHODS **********************************/
	/********************************************************************/

	public Category()
	{
		super();
	}

	public Category(final String id, final String name)
	{
		super();
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns a new comparator on each call, and both ids must be non-null because equals is
	 * called on them. Example: ids "other" and "food" give 1, and two "other" entries give 0. For
	 * names "Bar" and "Apple" the result follows the strings CollationKeys returns, compared with
	 * String.compareTo.
	 */
	public static Comparator<Category> getComparator()
	{
		return new Comparator<Category>()
		{
			// the "other" category always sorts after the rest
			public int compareByName(final Category c1, final Category c2)
			{
				if (c1.getId().equals(OTHER_CATEGORY) && c2.getId().equals(OTHER_CATEGORY)) { return 0; }
				if (c1.getId().equals(OTHER_CATEGORY)) { return 1; }
				if (c2.getId().equals(OTHER_CATEGORY)) { return -1; }
				String c1Collation = CollationKeys.getCollationKey(c1.getName());
				String c2Collation = CollationKeys.getCollationKey(c2.getName());
				return c1Collation.compareTo(c2Collation);
			}

			@Override
			public int compare(final Category c1, final Category c2)
			{
				return compareByName(c1, c2);
			}
		};
	}

	public static List<Category> parseListFromJSONArray(final JSONArray categories) throws InvalidMappingException
	{
		return (List<Category>) JsonMapper.fromJsonArray(categories, Category.class, new ArrayList<Category>());
	}

	public static JSONArray parseListToJSONArray(final List<Category> categories) throws InvalidMappingException
	{
		return JsonMapper.toJsonArray(categories);
	}

	public static Set<Category> parseSetFromJSON(JSONObject json) throws InvalidMappingException
	{
		// Reads the collection under the "categories" key into a new HashSet, typed as
		// Set<Category>.
		return (Set<Category>) JsonMapper.fromJsonObject(json, Category.class, "categories", new HashSet<Category>());
	}

	public static JSONObject parseSetToJSON(Set<Category> categories) throws InvalidMappingException
	{
		return JsonMapper.toJsonObject(categories, "categories");
	}

	/**
	 * Compares only the ids: the name is ignored and two null ids count as equal. Because of
	 * getClass, a subclass instance never equals a plain Category.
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
					final Category other = (Category) obj;
					if (id == null)
					{
						if (other.id != null)
						{
							result = false;
						}
					}
					else
					{
						if (!id.equals(other.id))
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
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Hashes the id alone to match equals; a null id gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (id == null ? 0 : id.hashCode());
		return result;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id)
	{
		this.id = id;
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
	 * Returns the bare name, so this is null whenever the name is unset.
	 */
	@Override
	public String toString()
	{
		return getName();
	}
}
