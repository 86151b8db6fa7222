/*
 * Collects the operations for one database version fixed at construction. Null operations are
 * skipped, and the returned list is the live internal one.
 */
package br.com.privivia.sdm.provider.updateservice.model;

import java.util.ArrayList;
import java.util.List;

public class OperationGroup {

	private int databaseVersion = -1;
	private List<DbOperation> operations = null;
	
	public OperationGroup(int dbVersion) {
		databaseVersion = dbVersion;
		operations = new ArrayList<DbOperation>();
	}
	
	public int getDatabaseVersion() {
		return databaseVersion;
	}
	
	public void addOperation(DbOperation op) {
		if (op != null) {
			operations.add(op);
		}
	}
	
	public List<DbOperation> getOperations() {
		return operations;
	}
}
