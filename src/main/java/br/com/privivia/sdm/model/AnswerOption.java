package br.com.privivia.sdm.model;

/**
 * The four answers of a question. The database stores them 1-based (A is 1).
 */
public enum AnswerOption {
	A,
	B,
	C,
	D,
}
