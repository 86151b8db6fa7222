package com.nornera.android.log;

import android.content.Context;

import com.nornera.android.util.IdValueList;

import java.util.List;

/**
 * This interface must be implemented by the log stores.
 */
public interface LogStore
{
  /**
   * Returns up to max entries with their ids. The uploader passes 500 and later deletes by those
   * ids.
   */
  IdValueList<String> dumpEntries(Context context, int max);

  /**
   * Deletes a set of entries by their id.
   * @param ids The log entries id.
   */
  void deleteEntries(final List<Long> ids);

  /**
   * Called after the dumped entries have been uploaded and deleted.
   */
  void clearUploaded();
}
