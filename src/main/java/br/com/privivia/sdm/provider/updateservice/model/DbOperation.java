/*
 * Holds one row change parsed from an update package: its type, target question id and column
 * values. putColumn encrypts the text columns with TextCipher and stores the numeric ones as
 * Integer. It silently drops columns it does not recognise, and DatabaseUpdateService reads the
 * values back when writing the row.
 */
package br.com.privivia.sdm.provider.updateservice.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import br.com.privivia.sdm.provider.crypto.TextCipher;

public class DbOperation {
	
	private OperationType type = null;
	/**
	 * Stays -1 only for an instance built by the private constructor.
	 */
	private int targetId = -1;
	private ContentValues values = null;

	/**
	 * Construtor padrao privado para casos de inicializacao sem parametros
	 */
	private DbOperation() {
		values = new ContentValues();
	}
	
	@SuppressLint("DefaultLocale")
	public DbOperation(String type, int targetId) {
		this();
		// Matches the enum name regardless of case; an unknown name throws
		// IllegalArgumentException and a null one throws NullPointerException.
		setType(OperationType.valueOf(type.toUpperCase()));
		setTargetId(targetId);
	}

	public OperationType getType() {
		return type;
	}

	public void setType(OperationType type) {
		this.type = type;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	
	/**
	 * Column names are matched ignoring case, but the value is stored under the name as given.
	 * Encrypted columns hold the byte array, or null if encryption failed. Integer.valueOf throws
	 * NumberFormatException on text such as "2a".
	 */
	public void putColumn(String columnName, String value) {
		if ("question_text".equalsIgnoreCase(columnName)) {
			values.put(columnName, TextCipher.encrypt(value));
		} // QUESTION_TEXT
		else if ("option_a".equalsIgnoreCase(columnName)) {
			values.put(columnName, TextCipher.encrypt(value));
		} // OPTION_A
		else if ("option_b".equalsIgnoreCase(columnName)) {
			values.put(columnName, TextCipher.encrypt(value));
		} // OPTION_B
		else if ("option_c".equalsIgnoreCase(columnName)) {
			values.put(columnName, TextCipher.encrypt(value));
		} // OPTION_C
		else if ("option_d".equalsIgnoreCase(columnName)) {
			values.put(columnName, TextCipher.encrypt(value));
		} // OPTION_D
		else if ("correct_option".equalsIgnoreCase(columnName)) {
			values.put(columnName, Integer.valueOf(value));
		} // CORRECT_OPTION
		else if ("read_status".equalsIgnoreCase(columnName)) {
			values.put(columnName, Integer.valueOf(value));
		}
		else if ("category".equalsIgnoreCase(columnName)) {
			values.put(columnName, Integer.valueOf(value));
		}
		else if ("difficulty".equalsIgnoreCase(columnName)) {
			values.put(columnName, Integer.valueOf(value));
		}
	}
	
	public ContentValues getValues() {
		return values;
	}
}
