/*
 * The three row changes an update operation can apply.
 */
package br.com.privivia.sdm.provider.updateservice.model;

public enum OperationType {

	INSERT,
	UPDATE,
	DELETE
}
