/*
 * Runs the guru help as a scripted chat in a dialog. populateGuru uses the current question's
 * category to pick the guru's picture, names, gender and topic, and fills the intro, the player's
 * request and the guru's answer. startAnimations then attaches four endlessly blinking animations
 * chained by the GuruAnimationListener classes. When each step ends, a GuruReplyRunnable is posted
 * a second later to reveal the next speech group and type its text. answers is saved under
 * "state_answers", and the views are package-private so those helpers can reach them.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;

public class GuruHelpDialog extends DialogFragment {

    /**
     * answers[0] is the AnswerOption index the guru gives, and answers[1] is compared with 100 to
     * choose the answer's wording.
     */
    private int[] answers = null;

    // Guru layout

    ViewGroup talkPanel = null;

    ViewGroup guruGroup1 = null;
    ViewGroup guruGroup2 = null;
    ViewGroup playerGroup1 = null;
    ViewGroup playerGroup2 = null;

    private ImageView guruImage1 = null;
    private ImageView guruImage2 = null;

    private TextView guruName1 = null;
    private TextView guruName2 = null;
    
    TextView guruIntroText = null;
    TextView playerAskText = null;
    TextView guruAnswerText = null;
    TextView playerThanksText = null;

    public static GuruHelpDialog newInstance(int[] answers) {
        GuruHelpDialog frag = new GuruHelpDialog();
        frag.answers = answers;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.answers = savedInstanceState.getIntArray("state_answers");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without an attached activity there is no context to build the dialog from, so null is
        // returned.
        if (this.getActivity() == null) return null;
        
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help_guru);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // Adjusts the window size
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);  
                
        talkPanel = (ViewGroup) dialog.findViewById(R.id.panelGuruTalk);
                
        this.guruGroup1 = (ViewGroup) dialog.findViewById(R.id.groupGuru1);
        this.guruGroup2 = (ViewGroup) dialog.findViewById(R.id.groupGuru2);        
        this.playerGroup1 = (ViewGroup) dialog.findViewById(R.id.groupPlayer1);
        this.playerGroup2 = (ViewGroup) dialog.findViewById(R.id.groupPlayer2);

        this.guruImage1 = (ImageView) dialog.findViewById(R.id.imgGuru1);
        this.guruImage2 = (ImageView) dialog.findViewById(R.id.imgGuru2);

        this.guruName1 = (TextView) dialog.findViewById(R.id.txtviewGuruName1);
        this.guruName2 = (TextView) dialog.findViewById(R.id.txtviewGuruName2);
        
        this.guruIntroText = (TextView) dialog.findViewById(R.id.txtviewGuruTalkIntro);
        this.guruAnswerText = (TextView) dialog.findViewById(R.id.txtviewGuruTalkAnswer);
        this.playerAskText = (TextView) dialog.findViewById(R.id.txtviewPlayerAsk);
        this.playerThanksText = (TextView) dialog.findViewById(R.id.txtviewPlayerThanks);
        
        View.OnClickListener clickListener = new GuruDismissListener(this, dialog);
        this.talkPanel.setOnClickListener(clickListener);
        // setOnClickListener marks a view clickable, so this call must come after it; until the
        // panel is made clickable again, taps on it do not dismiss.
        this.talkPanel.setClickable(false);
        
        // The texts must be filled before the animations start, because createTypewriter copies
        // each view's text when its step begins.
        populateGuru();
        startAnimations();
        
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the guru pictures; this assumes onCreateDialog set these fields, since they start
        // as null.
        this.guruImage1.setImageBitmap(null);
        this.guruImage2.setImageBitmap(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("state_answers", this.answers);
    }

    /**
     * The task is returned unstarted, and each listener calls execute() on it; it receives the
     * running animation and a copy of the view's current text.
     */
    final AsyncTask<Void, Integer, Void> createTypewriter(Animation animation, TextView textView, boolean longText) {
        String text = textView.getText().toString();
        return new TypewriterTask(this, textView, text, animation, longText);
    }    
    
    private void startAnimations() {
        Animation seq1 = createBlinkAnimation();
        Animation seq2 = createBlinkAnimation();
        Animation seq3 = createBlinkAnimation();
        Animation seq4 = createBlinkAnimation();

        seq1.setAnimationListener(new GuruAnimationListener1(this, seq2));
        seq2.setAnimationListener(new GuruAnimationListener2(this, seq3));
        seq3.setAnimationListener(new GuruAnimationListener3(this, seq4));
        seq4.setAnimationListener(new TypewriterAnimationListener(this));

        // Only seq1 is attached, to guruGroup1; each later animation is started by a
        // GuruReplyRunnable after the previous step ends.
        guruGroup1.setAnimation(seq1);
    }

    /**
     * A 300 ms shift right by 0.1 of the view's width, reversed and repeated infinitely, so it
     * never ends by itself.
     */
    private Animation createBlinkAnimation() {
        TranslateAnimation t = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        
        t.setDuration(300);
        t.setRepeatMode(Animation.REVERSE);
        t.setRepeatCount(Animation.INFINITE);
        
        return t;
    }
    
    private String buildAnswerText(Question question) {
        // Example: with answers = {1, 80}, the message uses AnswerOption.values()[1] as text and
        // the question's wording for that option, and since 80 < 100 it switches to the doubt
        // string; with {1, 100} the sure string stays.
        String answer = AnswerOption.values()[this.answers[0]].toString();
        String text = question.getOption(AnswerOption.values()[this.answers[0]]);
        String msg = getString(R.string.gameplay_help_guru_answer_sure, answer, text);
        
        // Changes the answer if the value is less than 100
        if (this.answers[1] < 100) {
            msg = getString(R.string.gameplay_help_guru_answer_doubt, answer, text);
        }
        return msg;
    }
    
    @SuppressLint("NewApi")
    private void populateGuru() {
                
        GameController gameController = GameController.getInstance(getActivity());
        Question question = gameController.getState().getCurrentQuestion();        
        Category2 category = question.getCategory();
        
        // Topic
        
        String topic = getResources().getStringArray(R.array.gameplay_help_guru_topic_names)[category.ordinal()];
        
        // Gurus images

        TypedArray gurus = getResources().obtainTypedArray(R.array.gameplay_help_guru_avatars);
        Drawable guru = gurus.getDrawable(category.ordinal());
        
        if (guru != null) {
            this.guruImage1.setImageDrawable(guru);
            this.guruImage2.setImageDrawable(guru);
        }

        // The TypedArray is recycled once the drawable has been read, and must not be used after
        // this.
        gurus.recycle();

        // Gender
        
        String sex = getResources().getStringArray(R.array.gameplay_help_guru_gender)[category.ordinal()];
        // Only the exact string "M" picks the male introduction; any other value picks the female
        // one.
        boolean male = "M".equals(sex);                

        // Guru names
        
        String name = getResources().getStringArray(R.array.gameplay_help_guru_names)[category.ordinal()];
        String shortName = getResources().getStringArray(R.array.gameplay_help_guru_names_short)[category.ordinal()];

        this.guruName1.setText(shortName);
        this.guruName2.setText(shortName);
        
        String guruIntro = null;
        
        if (male) {
            guruIntro = getString(R.string.gameplay_help_guru_introdution_male, name, topic);
        } else {
            guruIntro = getString(R.string.gameplay_help_guru_introdution_female, name, topic);
        }
        
        guruIntroText.setText(guruIntro);
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // "Anônimo" is used when no player name has been stored under this key.
        String player = preferences.getString("current_player_name", "Anônimo");
        
        String askText = getString(R.string.gameplay_help_guru_player_ask_help, shortName, player);
        playerAskText.setText(askText);
        
        String answerText = buildAnswerText(question);
        guruAnswerText.setText(answerText);
    }
}
