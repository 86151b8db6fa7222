package br.com.privivia.sdm.provider.contract;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * "Contract" para o provider de conteúdo de perguntas
 */
public class QuestionsContract implements BaseColumns {

	/**
	 * URI base para realizar operações na tabela de perguntas
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://br.com.privivia.sdm.provider.JogodoBilhao2/question");
}
