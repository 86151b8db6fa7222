/*
 * Per-cell data for the audience grid: drawable id, answer text, animation length and owning
 * adapter.
 */
package br.com.privivia.sdm.presentation.adapter;

class AudienceItem {
	int resourceId;
	String answer;
	long duration;
	
	final AudienceGridAdapter adapter;
	
	AudienceItem (AudienceGridAdapter adapter) {
		this.adapter = adapter;
	}
	
}
