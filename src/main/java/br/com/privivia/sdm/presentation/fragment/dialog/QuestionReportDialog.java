/*
 * Collects a free-text report about one question and submits it in the background. newInstance
 * stores the question id in the arguments, and onCreateDialog reads it back and refills the text
 * box from a static draft. The send button checks the text, starts a SendReportTask and closes the
 * dialog. onPause keeps unsent text in that static draft so it outlives the dialog, and a started
 * send clears it. The task reports the outcome with a toast on the host PlayGamesActivity, which
 * onAttach requires.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.PlayGamesActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import br.com.privivia.sdm.f.NetworkUtils;
import network.UpdateDownloader;

import java.lang.ref.WeakReference;

public class QuestionReportDialog extends BaseDialogFragment {

    @BindView(R.id.txteditReportDetails)
    EditText mTxtEditReportDetails;
    /**
     * Stays -1 until newInstance or the arguments supply the real id.
     */
    private long questionId = -1;
    private boolean isSending = false;

    /**
     * Static, so the draft outlives this instance and is shown by the next report dialog opened in
     * the same process, whatever its question.
     */
    private static String pendingReportDetails;
    private SendReportTask sendTask = null;

    /**
     * Holds the activity only weakly so a finished activity can be collected while the upload
     * runs; onPostExecute then returns without showing anything.
     */
    private static class SendReportTask extends AsyncTask<Object, Void, Boolean> {
        private WeakReference<PlayGamesActivity> activityRef;
        SendReportTask(PlayGamesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override protected Boolean doInBackground(Object... data) {
            // Arguments must arrive as a Long id then a String of details, in that order, as
            // sendReport passes them.
            long id = (Long)data[0];
            String details = (String)data[1];
            return new UpdateDownloader().submit(id, details);
        }

        @Override
        protected void onPostExecute(Boolean successfullySent) {
            super.onPostExecute(successfullySent);
            PlayGamesActivity activity = activityRef.get();

            if( activity == null ) return;

            if(successfullySent) {
                // The achievement is unlocked only for signed-in players; the success toast shows
                // either way.
                if(activity.isSignedIn())
                    activity.achievementManager().unlock( activity.getString(R.string.achievement_amigo_da_lgr) );

                Toast.makeText(activity, activity.getString(R.string.report_question_send_success), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, activity.getString(R.string.report_question_send_failure), Toast.LENGTH_LONG).show();
        }
    }

    public static QuestionReportDialog newInstance(long questionId) {
        QuestionReportDialog instance = new QuestionReportDialog();
        instance.questionId = questionId;
        Bundle args = new Bundle();
        args.putLong("questionId", questionId);
        instance.setArguments(args);
        return instance;
    }

    private boolean validateDetails() {

        if (mTxtEditReportDetails.getText().length() == 0) {

            Toast.makeText(getActivity(), getString(R.string.report_question_empty_details), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * When the dialog closes without a started send, for example send pressed with no connection,
     * isSending is still false and the typed text is kept as the draft for next time.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (!isSending) {

            pendingReportDetails = mTxtEditReportDetails.getText().toString();
        }
    }


    @SuppressLint("StaticFieldLeak")
    private void sendReport() {

        // With no network nothing is started and the draft is not cleared, yet onSendClick still
        // closes the dialog.
        if(!NetworkUtils.isNetworkAvailable(requireContext())) {

            Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        String details = mTxtEditReportDetails.getText().toString();

        //A thread job is running
        if(sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING)
            return;

        sendTask = new SendReportTask((PlayGamesActivity)getActivity());

        // The long id is boxed to Long here, matching the cast in doInBackground.
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, QuestionReportDialog.this.questionId, details);

        pendingReportDetails = null;
        // Set after the task starts so the onPause that follows the dismiss does not store the
        // sent text as a draft.
        isSending = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = createDialog(R.layout.dialog_question_report, DialogSize.MATCH_MIN_WIDTH);
        ButterKnife.bind(this, dialog);

        // Rereads the id from the arguments because a recreated fragment comes from the no-arg
        // constructor with questionId back at -1.
        if (getArguments() != null)
            questionId = getArguments().getLong("questionId", questionId);

        if (!TextUtils.isEmpty(pendingReportDetails))
            mTxtEditReportDetails.setText(pendingReportDetails);

        return dialog;
    }

    //Click action of send button
    @OnClick
    void onSendClick() {

        if (validateDetails()) {
            sendReport();
            dismissDialog();
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // sendReport casts the host to PlayGamesActivity, so a wrong host fails here at attach
        // rather than on send.
        if (!(context instanceof PlayGamesActivity)) {

            throw new ClassCastException(context.toString() + " must implement PlayGamesActivity");
        }
    }
}
