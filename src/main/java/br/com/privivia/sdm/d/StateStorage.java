package br.com.privivia.sdm.d;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a serialised object in the app's private files, one file per key.
 */
public class StateStorage {

	public static void save(Context context, String key, Serializable state) {
		try (FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(state);
			oos.close();
		}
		catch (Exception ex) {
			Log.w("SDM", "Could not save " + key + ": " + ex.getMessage());
		}
	}

	/**
	 * Returns null when nothing is stored under the key or it can't be read.
	 */
	public static Object load(Context context, String key) {
		if (!exists(context, key)) {
			return null;
		}

		try (FileInputStream fis = context.openFileInput(key);
			 ObjectInputStream ois = new ObjectInputStream(fis)) {
			Object state = ois.readObject();
			ois.close();
			return state;
		}
		catch (Exception ex) {
			Log.w("SDM", "Could not load " + key + ": " + ex.getMessage());
			return null;
		}
	}

	public static void clear(Context context, String key) {
		context.deleteFile(key);
	}

	public static boolean exists(Context context, String key) {
		return context.getFileStreamPath(key).exists();
	}
}
