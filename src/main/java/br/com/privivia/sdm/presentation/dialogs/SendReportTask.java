/*
 * Sends a question report off the main thread and reports the outcome with a toast. doInBackground
 * passes the dialog's question id and the details text to WebApi. onPostExecute runs on the main
 * thread and shows a success or failure toast. The context is captured in the constructor, so the
 * toasts still have one after the dialog has been dismissed.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.f.WebApi;

import com.google.android.gms.games.Games;

class SendReportTask extends AsyncTask<Void, Void, Boolean>
{
    final ReportQuestionDialog dialog;
    final String details;
    final Context context;

    SendReportTask( ReportQuestionDialog dialog, String details )
    {
        super();

        this.dialog = dialog;
        this.details = details;
        this.context = dialog.getActivity();
    }

    @Override
    protected Boolean doInBackground( Void... params )
    {
        // Runs on a worker thread; the question id is read from the dialog at this moment rather
        // than when the task was created.
        return new WebApi().sendQuestionReport( this.dialog.questionId, this.details );
    }

    @Override
    protected void onPostExecute( Boolean result )
    {
        super.onPostExecute( result );

        if ( result )
        {
            // The achievement call is skipped when the dialog has no api client or the client's
            // isConnected() check fails. The success toast is shown either way.
            if ( this.dialog.apiClient != null && this.dialog.apiClient.isConnected() )
                Games.Achievements.unlock( this.dialog.apiClient,
                    this.context.getString( R.string.achievement_amigo_da_lgr ) );

            Toast.makeText( this.context, this.context.getString( R.string.report_question_send_success ), Toast.LENGTH_SHORT ).show();
        }
        else
            Toast.makeText( this.context, this.context.getString( R.string.report_question_send_failure ), Toast.LENGTH_LONG ).show();
    }
}
