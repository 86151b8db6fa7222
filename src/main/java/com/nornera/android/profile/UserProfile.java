/*
 * Holds an optional user profile of gender, birthdate and age range, persisted through the
 * PersistentConfig base under the name UserProfile with version 0 and its cryptography flag on. It
 * supplies the base's JSON mapping: parseToJSON leaves out undefined values, and parseFromJSON
 * reads missing keys back as undefined, so a round trip keeps equality. Setters normalize input:
 * null gender becomes UNDEFINED, a future birthdate becomes null and negative ages become 0.
 * equals and hashCode compare birthdates only at day precision through the shared MM/dd/yyyy
 * format.
 */
package com.nornera.android.profile;

import android.content.Context;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.PersistentConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile
        extends PersistentConfig
{

    private static final long serialVersionUID = -1436729049804573382L;

    private final static int VERSION = 0;

    public final static int AGE_UNDEFINED = 0;

    private final static String UNIQUE_NAME = "UserProfile";

    private static final boolean CRYPTOGRAPHY_ENABLED = true;

    /**
     * Shared by equals, hashCode, toString and the JSON mapping; the fixed English locale keeps
     * the text independent of the device locale.
     */
    private final static SimpleDateFormat sDateFormat = new SimpleDateFormat("MM/dd/yyyy",
            Locale.ENGLISH);

    public static enum Gender
    {
        MALE("masculine"),
        FEMALE("feminine"),
        UNDEFINED("undefined");

        final String value;

        Gender(final String value)
        {
            this.value = value;
        }

        /**
         * Null and any unrecognized string give UNDEFINED, so an unknown stored value never
         * throws.
         */
        public static Gender genderFromValue(String value)
        {
            if (value == null || value.equals("undefined"))
            {
                return UNDEFINED;
            }
            else if (value.equals("masculine"))
            {
                return MALE;
            }
            else if (value.equals("feminine"))
            {
                return FEMALE;
            }
            else
            {
                return UNDEFINED;
            }
        }

        public String getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            // Returns the serialized string, so the profile's toString prints masculine rather
            // than MALE.
            return value;
        }

    }

    private Date mBirthdate;
    private Gender mGender;
    private int mMinAge;
    private int mMaxAge;

    public UserProfile()
    {
        this(Gender.UNDEFINED, null, AGE_UNDEFINED, AGE_UNDEFINED);
    }

    public UserProfile(Gender gender, int minAge, int maxAge)
    {
        this(gender, null, minAge, maxAge);
    }

    public UserProfile(Gender gender, Date birthdate)
    {
        this(gender, birthdate, AGE_UNDEFINED, AGE_UNDEFINED);
    }

    /**
     * Every constructor ends here and goes through the setters, so constructor input gets the same
     * normalization as later updates.
     */
    private UserProfile(Gender gender, Date birthdate, int minAge, int maxAge)
    {
        super(VERSION, CRYPTOGRAPHY_ENABLED);
        setGender(gender);
        setBirthdate(birthdate);
        setAgeRange(minAge, maxAge);
    }

    public static UserProfile getSavedProfile(Context context)
    {
        UserProfile savedProfile = new UserProfile();
        // A fresh default profile is filled by restore; when restore reports failure, null is
        // returned and never a default instance.
        if (savedProfile.restore(context))
        {
            return savedProfile;
        }
        else
        {
            return null;
        }
    }

    public static boolean clearSavedProfile(Context context)
    {
        return new UserProfile().clear(context);
    }

    private boolean compareDates(Date date1, Date date2)
    {
        return sDateFormat.format(date1).equals(sDateFormat.format(date2));
    }

    @Override
    public boolean clear(Context context)
    {
        // Fields are reset only when the base reports that the stored copy was cleared.
        boolean consumed = super.clear(context);
        if (consumed)
        {
            mBirthdate = null;
            mGender = Gender.UNDEFINED;
            mMinAge = AGE_UNDEFINED;
            mMaxAge = AGE_UNDEFINED;
        }
        return consumed;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UserProfile that = (UserProfile) o;
        // Birthdates match when both are null or both format to the same day, so 08:00 and 20:00
        // on one date are equal.
        if (mBirthdate != null ? that.mBirthdate == null || !compareDates(mBirthdate, that.mBirthdate) :
                that.mBirthdate != null)
        {
            return false;
        }
        if (mGender != that.mGender)
        {
            return false;
        }
        if (mMinAge != that.mMinAge)
        {
            return false;
        }
        if (mMaxAge != that.mMaxAge)
        {
            return false;
        }
        return true;
    }

    public Date getBirthdate()
    {
        return mBirthdate;
    }

    public Gender getGender()
    {
        return mGender;
    }

    public int getMaxAge()
    {
        return mMaxAge;
    }

    public int getMinAge()
    {
        return mMinAge;
    }

    @Override
    public String getUniqueName()
    {
        return UNIQUE_NAME;
    }

    @Override
    public int hashCode()
    {
        // Hashes the formatted date string rather than the Date, so hashCode agrees with the
        // day-precision equals.
        int result = mBirthdate != null ? sDateFormat.format(mBirthdate).hashCode() : 0;
        result = 31 * result + mMinAge;
        result = 31 * result + mMaxAge;
        result = 31 * result + (mGender != null ? mGender.hashCode() : 0);
        return result;
    }

    public boolean isSaved(Context context)
    {
        UserProfile current = getSavedProfile(context);
        // A null saved profile makes equals return false, so a profile with nothing stored is not
        // reported as saved.
        return equals(current);
    }

    public boolean isValid()
    {
        // Either we have defined gender OR a birthdate OR an age range
        if (mBirthdate != null || mGender != Gender.UNDEFINED ||
                (mMinAge > 0 && mMaxAge > 0))
        {
            // The age range counts only when both bounds are positive, so min 18 with max 0 alone
            // is not valid.
            return true;
        }
        return false;
    }

    @Override
    protected void onDowngrade(int oldVersion, String jsonDecrypted)
    {

    }

    @Override
    protected void onUpgrade(int oldVersion, String jsonDecrypted)
    {

    }

    @Override
    public void parseFromJSON(JSONObject object)
            throws InvalidMappingException
    {
        try
        {
            // Missing keys reset each field to undefined instead of keeping the current value, so
            // parsing replaces the whole state.
            mMinAge = object.optInt("min_age", AGE_UNDEFINED);
            mMaxAge = object.optInt("max_age", AGE_UNDEFINED);
            if (object.has("birthdate"))
            {
                // A birthdate not in MM/dd/yyyy form raises ParseException, which is rethrown
                // below as InvalidMappingException; this path assigns the field directly, without
                // setBirthdate.
                mBirthdate = sDateFormat.parse(object.getString("birthdate"));
            }
            else
            {
                mBirthdate = null;
            }
            if (object.has("gender"))
            {
                mGender = Gender.genderFromValue(object.getString("gender"));
            }
            else
            {
                mGender = Gender.UNDEFINED;
            }
        }
        catch (JSONException | ParseException e)
        {
            throw new InvalidMappingException(e.getMessage(), e);
        }
    }

    @Override
    public JSONObject parseToJSON()
            throws InvalidMappingException
    {
        return parseToJSON(null);
    }

    public JSONObject parseToJSON(JSONObject jsonObject)
            throws InvalidMappingException
    {
        if (jsonObject == null)
        {
            // A null argument gets a new object; otherwise keys are added into the caller's
            // object, replacing any keys with the same names.
            jsonObject = new JSONObject();
        }
        try
        {
            if (mBirthdate != null)
            {
                jsonObject.put("birthdate", sDateFormat.format(mBirthdate));
            }
            if (mGender != null && mGender != Gender.UNDEFINED)
            {
                jsonObject.put("gender", mGender.getValue());
            }
            // Only positive ages are written; 0 is omitted and reads back as AGE_UNDEFINED.
            if (mMinAge > AGE_UNDEFINED)
            {
                jsonObject.put("min_age", mMinAge);
            }
            if (mMaxAge > AGE_UNDEFINED)
            {
                jsonObject.put("max_age", mMaxAge);
            }
            return jsonObject;
        }
        catch (JSONException e)
        {
            throw new InvalidMappingException(
                    "UserProfile mapping has failed",
                    e);
        }
    }

    @Override
    public boolean restore(Context context)
    {
        return super.restore(context);
    }

    @Override
    public boolean save(Context context)
    {
        return super.save(context);
    }

    public void setAgeRange(int minAge, int maxAge)
    {
        // Negative ages clamp to 0, so (-5, 30) stores 0 and 30.
        mMinAge = Math.max(AGE_UNDEFINED, minAge);
        mMaxAge = Math.max(AGE_UNDEFINED, maxAge);
    }

    public void setBirthdate(Date birthdate)
    {
        // A date later than now is stored as null rather than raising an error.
        if (birthdate == null || birthdate.getTime() <= System.currentTimeMillis())
        {
            mBirthdate = birthdate;
        }
        else
        {
            mBirthdate = null;
        }
    }

    public void setGender(Gender gender)
    {
        if (gender == null)
        {
            gender = Gender.UNDEFINED;
        }
        mGender = gender;
    }

    @Override
    public String toString()
    {
        // A null birthdate prints as null, and gender prints its serialized value.
        return String.format(Locale.US, "[Birthdate:%s] [Gender:%s] [Age Range:%s-%s]",
                mBirthdate != null ? sDateFormat.format(mBirthdate) : null,
                mGender, mMinAge, mMaxAge);
    }

}
