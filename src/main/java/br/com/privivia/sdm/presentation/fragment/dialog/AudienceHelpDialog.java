/*
 * Shows the audience vote for four options as a grid, plus a text summary that fades in later.
 * onCreate reads the int array that newInstance stored in the arguments. onCreateDialog feeds that
 * array to AudienceAdapter for the grid and formats its first four entries into the summary lines.
 * The dialog starts out not cancelable and becomes cancelable only when the fade ends, and only
 * from then on does a grid tap dismiss it.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import adapter.AudienceAdapter;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.AnimationEndListener;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AudienceHelpDialog extends BaseDialogFragment {
    private static final String ARG_ANSWERS = "arg_answers";

    @BindView(R.id.panelSummary)
    ViewGroup mPanelSummary;

    @BindView(R.id.txtviewSummaryA)
    TextView mTxtViewSummaryA;

    @BindView(R.id.txtviewSummaryB)
    TextView mTxtViewSummaryB;

    @BindView(R.id.txtviewSummaryC)
    TextView mTxtViewSummaryC;

    @BindView(R.id.txtviewSummaryD)
    TextView mTxtViewSummaryD;

    /**
     * Needs at least four entries, because onCreateDialog reads indexes 0 to 3.
     */
    private int[] answers = null;

    public static AudienceHelpDialog newInstance(int[] answers) {
        AudienceHelpDialog audienceHelpDialog = new AudienceHelpDialog();

        Bundle args = new Bundle();
        args.putIntArray(ARG_ANSWERS, answers);
        audienceHelpDialog.setArguments(args);

        return audienceHelpDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(R.layout.dialog_help_audience, LayoutSize.MATCH_PARENT);

        ButterKnife.bind(this, dialog);

        // Stays locked until showSummary runs, so neither back nor a grid tap can close the dialog
        // before the summary shows.
        setCancelable(false);

        // Prepara o grid
        GridView gridAudience = (GridView) dialog.findViewById(R.id.gridAudience);
        ListAdapter audienceAdapter = new AudienceAdapter(this.requireContext(), this.answers);
        gridAudience.setAdapter(audienceAdapter);
        gridAudience.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        // Configura a animação para aparecer o summary
        Animation fadeAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in);
        // With a 3000 ms offset and a 1000 ms run, the summary finishes fading in about 4 seconds
        // after the panel is first drawn. setAnimation below starts the animation at that first
        // draw rather than at once.
        fadeAnimation.setStartOffset(3000);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setAnimationListener(new AnimationEndListener() {

            private void showSummary() {
                mPanelSummary.setVisibility(View.VISIBLE);
                AudienceHelpDialog.this.setCancelable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AudienceHelpDialog.this.runAction(() -> showSummary());
            }
        });
        mPanelSummary.setAnimation(fadeAnimation);

        // Preenche o sumário com as respostas
        mTxtViewSummaryA.setText(getString(R.string.gameplay_help_audience_summary, "A", this.answers[0] + "%"));
        mTxtViewSummaryB.setText(getString(R.string.gameplay_help_audience_summary, "B", this.answers[1] + "%"));
        mTxtViewSummaryC.setText(getString(R.string.gameplay_help_audience_summary, "C", this.answers[2] + "%"));
        mTxtViewSummaryD.setText(getString(R.string.gameplay_help_audience_summary, "D", this.answers[3] + "%"));

        return dialog;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isCancelable stays false until the fade ends, so taps during the wait are ignored.
        if (isCancelable()) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.answers = requireArguments().getIntArray(ARG_ANSWERS);
    }
}
