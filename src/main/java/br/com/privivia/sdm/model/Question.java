/*
 * Holds one quiz question: its id, its text, four answer texts indexed by AnswerOption ordinal,
 * the correct option, its topic and a read status. Every field is settable, and the class is
 * serialisable so it can be stored whole.
 */
package br.com.privivia.sdm.model;

import java.io.Serializable;

/**
 * A question with its four answers. An answer set to null has been eliminated.
 */
public class Question implements Serializable {
	private long id = 0;
	private String questionText = null;
	/**
	 * Sized from AnswerOption so each option has a slot; A maps to index 0.
	 */
	private String[] options = new String[AnswerOption.values().length];
	private AnswerOption correctOption = null;
	private Category2 category = null;
	private int readStatus = 0;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getOption(AnswerOption option) {
		return options[option.ordinal()];
	}

	public void setOption(AnswerOption option, String text) {
		options[option.ordinal()] = text;
	}

	/**
	 * Only the option's text changes; the correct option stays as set, so isCorrect still answers
	 * for it.
	 */
	public void eliminateOption(AnswerOption option, String replacement) {
		setOption(option, replacement);
	}

	public AnswerOption getCorrectOption() {
		return correctOption;
	}

	public void setCorrectOption(AnswerOption correctOption) {
		this.correctOption = correctOption;
	}

	/**
	 * A null option counts as correct only while no correct option is set.
	 */
	public boolean isCorrect(AnswerOption option) {
		return correctOption == option;
	}

	public Category2 getCategory() {
		return category;
	}

	public void setCategory(Category2 category) {
		this.category = category;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
}
