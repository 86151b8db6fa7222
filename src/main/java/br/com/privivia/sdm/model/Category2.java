package br.com.privivia.sdm.model;

/**
 * Question topics. The ordinal is the database "category" value and the index of the guru arrays.
 */
public enum Category2 {
	CULTURAL_KNOWLEDGE,
	ENGLISH,
	GEOGRAPH,
	HISTORY,
	MATEMATICS,
	PORTUGUESE,
	SCIENCE,
	SPANISH,
}
