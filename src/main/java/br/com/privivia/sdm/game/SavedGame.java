/*
 * Converts the player's coins and no-ad time to and from a byte array with Java serialization.
 * toByteArray returns null if writing fails; fromByteArray returns null on stream errors and
 * accepts only SavedGame objects.
 */
package br.com.privivia.sdm.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SavedGame implements Serializable {
	/**
	 * A fixed ID keeps byte arrays readable across builds as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 197430558555711898L;

	public int coins;
	public long noAdTime;
	
	/**
	 * ClassNotFoundException propagates to the caller. A null array makes ByteArrayInputStream
	 * throw NullPointerException, which this method does not catch.
	 */
	public static SavedGame fromByteArray (byte[] serialized) throws ClassNotFoundException {
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		
		try {
			bis = new ByteArrayInputStream(serialized);
			ois = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any class descriptor other than SavedGame is refused before loading. The
					// resulting InvalidClassException is an IOException, so the catch below turns
					// it into null.
					if (!SavedGame.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in saved game data");
					}
					return super.resolveClass(desc);
				}
			};
			SavedGame data = (SavedGame) ois.readObject();

			return data;
		}
		catch (IOException ex) {
			return null;
		}
		finally {
			if (bis != null) {
				try {
					bis.close();
				}
	        	catch (IOException ex) { }
			}
			
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) { }
			}
		}
	}
	
	public byte[] toByteArray() {
		byte[] serialized = null;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(this);
			// Flushing pushes the ObjectOutputStream's buffered bytes into bos; without it the
			// array could be incomplete.
			oos.flush();
			serialized = bos.toByteArray();
		}
		catch (IOException e) { }
		finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException ex) { }
			}
			
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) { }
			}
		}
		
		return serialized;
	}
}
