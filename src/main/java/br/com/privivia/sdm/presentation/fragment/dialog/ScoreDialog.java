/*
 * Shows the locally stored scores in a full-size list: onCreate builds the ScoreStorage, and
 * onCreateDialog loads the scores through it and hands them to a ScoreAdapter for the list.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import br.com.privivia.jdb2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import storage.ScoreStorage;
import adapter.ScoreAdapter;

public class ScoreDialog extends BaseDialogFragment {

    @BindView(R.id.score_list)
    ListView mScoreList;

    private ScoreStorage scoreStorage;

    public static ScoreDialog newInstance() {

        return new ScoreDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = createDialog(R.layout.dialog_local_score, BaseDialogFragment.DialogSize.MATCH_PARENT);
        ButterKnife.bind(this, dialog);

        // Looks up the same list view ButterKnife bound just above and assigns it again.
        mScoreList = (ListView) dialog.findViewById(R.id.score_list);
        ScoreAdapter adapter = new ScoreAdapter(getActivity(), scoreStorage.loadScores(), 2);

        mScoreList.setAdapter(adapter);

        return dialog;
    }

    /**
     * Has to run before onCreateDialog, which reads scoreStorage; the fragment lifecycle calls
     * onCreate first.
     */
    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        scoreStorage = new ScoreStorage(getActivity());
    }
}
