/*
 * Declares a single no-argument action that callers run through execute().
 */
package br.com.privivia.sdm.presentation;

public interface ActionCallback {

	void execute();
}
