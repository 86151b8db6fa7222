/*
 * Keeps the device's installed-package set for reporting. getApps reads the set once from
 * DeviceProperties and memoizes it. reportApps copies that set into the request builder as
 * InstalledApp entries, then persists the same set and the current time in private
 * SharedPreferences. hasChanged compares the current set with the persisted one, and isSyncDue
 * compares the time since the last stored report with the upload interval read from ConfigManager
 * at construction. The persisted set is encoded with EncryptedSetCodec, or with SetCodec if that
 * throws, and the encoding used is stored beside it so loadApps picks the matching decoder.
 */
package com.nornera.android.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.nornera.android.log.LogUtils;
import com.nornera.android.util.ConfigManager;
import com.nornera.android.util.EncryptedSetCodec;
import com.nornera.android.util.JsonUtils;
import com.nornera.android.util.ProfileProtos.DeviceInfo.Builder;
import com.nornera.android.util.ProfileProtos.InstalledApp;
import com.nornera.android.util.SetCodec;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsCache
{

    private static final String logTag = LogUtils.createTag(AppsCache.class);

    private Context context;
    private Set<String> cachedApps;
    /**
     * Holds the configured upload interval, not a timestamp; isSyncDue uses it as the minimum gap
     * between two System.currentTimeMillis readings.
     */
    private long lastSyncTime;

    public AppsCache(Context context)
    {
        this.context = context;
        lastSyncTime = ConfigManager.getUserApplicationsConfig(this.context).getUploadInterval();
    }

    private SharedPreferences getPreferences()
    {
        return context.getSharedPreferences("rdekg1aun5ayM7a5tgafDmr4evsaU", Context.MODE_PRIVATE);
    }

    protected void saveLastSyncTime(long syncTime)
    {
        getPreferences().edit().putLong("p3mra5t6sgehmjictkdoaiuorl3pyu8tdsharld", syncTime).apply();
    }

    public void reportApps(Builder requestBuilder)
    {
        // Because getApps memoizes, every call here returns the same set; null package names are
        // skipped, so the list can end up shorter than its initial capacity.
        List<InstalledApp> result = new ArrayList<InstalledApp>(getApps().size());
        for (String pkg : getApps())
        {
            if (pkg == null)
            {
                continue;
            }
            InstalledApp app = InstalledApp.newBuilder().setPackageName(pkg).build();
            result.add(app);
        }
        requestBuilder.addAllInstalledApps(result);
        // Persisting the reported set lets hasChanged return false until the installed set differs
        // from what was last sent.
        saveApps(getApps());
        saveLastSyncTime(System.currentTimeMillis());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void saveApps(Set<String> apps)
    {
        Set<String> encoded = new HashSet<String>();
        // 1: encrypted encoding, 2: fallback encoding
        int method = 1;
        try
        {
            EncryptedSetCodec.encode(apps, encoded);
        }
        catch (Exception e)
        {
            // Any exception from the encrypted encoder falls back to SetCodec, and method becomes
            // 2 so loadApps decodes with the same codec.
            SetCodec.encode(apps, encoded);
            method = 2;
        }
        // Set and method go into one editor, so they are written together; putStringSet needs API
        // 11, hence the TargetApi annotation.
        getPreferences().edit()
                .putStringSet("1sae$mdaaNde&gda2kgc6a4Pddnell9lka7thsgnsI", encoded)
                .putInt("ac4rgty56p6d6ytreyhnbab9l4esd", method).apply();
    }

    public boolean isSyncDue()
    {
        // With an interval of 86400000 and a last sync at 1000000, a current time of 87400000
        // gives an elapsed time of 86400000, which is due; with no stored time the default of 0
        // makes the elapsed time the full current clock.
        return (System.currentTimeMillis() - getLastSyncTime()) >= lastSyncTime;
    }

    public boolean hasChanged()
    {
        Set<String> savedApps = loadApps();
        boolean hasChanged = !JsonUtils.objectsEqual(savedApps, getApps());
        return hasChanged;
    }

    protected long getLastSyncTime()
    {
        return getPreferences().getLong("p3mra5t6sgehmjictkdoaiuorl3pyu8tdsharld", 0);
    }

    @SuppressWarnings("ConstantConditions")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected Set<String> loadApps()
    {
        Set<String> result = null;
        SharedPreferences prefs = getPreferences();
        // Returns null when nothing was ever saved, so callers see null rather than an empty set
        // in that case.
        Set<String> storedSet = prefs.getStringSet("1sae$mdaaNde&gda2kgc6a4Pddnell9lka7thsgnsI", null);
        if (storedSet != null)
        {
            result = new HashSet<String>();
            // A missing method defaults to 1 (encrypted); any other value matches no case and
            // leaves result empty.
            int method = prefs.getInt("ac4rgty56p6d6ytreyhnbab9l4esd", 1);
            try
            {
                switch (method)
                {
                    case 1: EncryptedSetCodec.decode(storedSet, result);
                        break;
                    case 2: SetCodec.decode(storedSet, result);
                        break;
                }
            }
            catch (GeneralSecurityException e)
            {
                // undecryptable data is treated as an empty set
            }
        }
        return result;
    }

    public Set<String> getApps()
    {
        if (cachedApps == null)
        {
            // Filled on the first call only, so installs or removals after that are not seen by
            // this instance.
            cachedApps = DeviceProperties.getInstalledApps(context);
        }
        return cachedApps;
    }

}
