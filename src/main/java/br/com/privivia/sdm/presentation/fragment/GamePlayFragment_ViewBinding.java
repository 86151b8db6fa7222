/*
 * Connects the game-play layout to a GamePlayFragment. The constructor looks up each view by
 * resource id beneath the given source view and assigns it straight to the matching fragment
 * field. These cover the question, the answers, the prize feedback, the help buttons, the timer
 * and the coin labels. Only the coins text and the plus image get click listeners, and both call
 * the fragment's showInAppPurchaseOptions. Those two views are kept in this object's fields so
 * that unbind can remove their listeners; unbind must be called only once.
 */
package br.com.privivia.sdm.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import binding.BoundClickListener;
import binding.ViewUtils;

public class GamePlayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the coins text view only so that unbind can detach its listener; the fragment keeps its
   * own typed reference in mTxtViewCoins.
   */
  private View coinsView;

  private View coinsPlusView;

  /**
   * Every id is searched beneath source, so it must be the root of the inflated game-play layout.
   * The target is final because the two anonymous listeners capture it, which keeps the fragment
   * reachable from those views until unbind runs.
   */
  public GamePlayFragment_ViewBinding(final GamePlayFragment target, View source) {
    View view;
    target.mTxtViewQuestion = ViewUtils.findRequiredViewAsType(source, R.id.txtviewQuestion, "field 'mTxtViewQuestion'", TextView.class);
    target.mImgQuestionReport = ViewUtils.findRequiredViewAsType(source, R.id.imgQuestionReport, "field 'mImgQuestionReport'", ImageView.class);
    // The four answer buttons, and below them their four Group objects, are bound as fields only;
    // this binding sets no listener on any of them.
    target.mBtnAnswer1 = ViewUtils.findRequiredViewAsType(source, R.id.btnAnswer1, "field 'mBtnAnswer1'", Button.class);
    target.mBtnAnswer2 = ViewUtils.findRequiredViewAsType(source, R.id.btnAnswer2, "field 'mBtnAnswer2'", Button.class);
    target.mBtnAnswer3 = ViewUtils.findRequiredViewAsType(source, R.id.btnAnswer3, "field 'mBtnAnswer3'", Button.class);
    target.mBtnAnswer4 = ViewUtils.findRequiredViewAsType(source, R.id.btnAnswer4, "field 'mBtnAnswer4'", Button.class);
    target.mGroupAllAnswers = ViewUtils.findRequiredViewAsType(source, R.id.groupAllAnswers, "field 'mGroupAllAnswers'", ViewGroup.class);
    // Each answer also has a ConstraintLayout Group. A Group references other views by id, so one
    // field can show or hide all the views of one answer together.
    target.mGroupAnswer1 = ViewUtils.findRequiredViewAsType(source, R.id.groupAnswer1, "field 'mGroupAnswer1'", Group.class);
    target.mGroupAnswer2 = ViewUtils.findRequiredViewAsType(source, R.id.groupAnswer2, "field 'mGroupAnswer2'", Group.class);
    target.mGroupAnswer3 = ViewUtils.findRequiredViewAsType(source, R.id.groupAnswer3, "field 'mGroupAnswer3'", Group.class);
    target.mGroupAnswer4 = ViewUtils.findRequiredViewAsType(source, R.id.groupAnswer4, "field 'mGroupAnswer4'", Group.class);
    // Unlike the four Group fields above, mGroupPrizeValues is a ViewGroup container that holds
    // its children directly.
    target.mGroupPrizeValues = ViewUtils.findRequiredViewAsType(source, R.id.groupPrizeValues, "field 'mGroupPrizeValues'", ViewGroup.class);
    target.mBtnStop = ViewUtils.findRequiredViewAsType(source, R.id.btnStop, "field 'mBtnStop'", Button.class);
    target.mTxtViewHelpTitle = ViewUtils.findRequiredViewAsType(source, R.id.txtviewHelpTitle, "field 'mTxtViewHelpTitle'", TextView.class);
    target.mPanelHelp = ViewUtils.findRequiredViewAsType(source, R.id.panelHelp, "field 'mPanelHelp'", ViewGroup.class);
    // The help options are ImageButtons bound without listeners. The guru, genie, jump and cards
    // buttons each get a coin label and icon further down, while the audience and guests buttons
    // get none.
    target.mBtnCards = ViewUtils.findRequiredViewAsType(source, R.id.btnCards, "field 'mBtnCards'", ImageButton.class);
    target.mBtnAudience = ViewUtils.findRequiredViewAsType(source, R.id.btnAudience, "field 'mBtnAudience'", ImageButton.class);
    target.mBtnGuests = ViewUtils.findRequiredViewAsType(source, R.id.btnGuests, "field 'mBtnGuests'", ImageButton.class);
    target.mBtnGuru = ViewUtils.findRequiredViewAsType(source, R.id.btnGuru, "field 'mBtnGuru'", ImageButton.class);
    target.mBtnGenie = ViewUtils.findRequiredViewAsType(source, R.id.btnGenie, "field 'mBtnGenie'", ImageButton.class);
    target.mBtnJump = ViewUtils.findRequiredViewAsType(source, R.id.btnJump, "field 'mBtnJump'", ImageButton.class);
    target.mPanelTimer = ViewUtils.findRequiredViewAsType(source, R.id.panelTimer, "field 'mPanelTimer'", ViewGroup.class);
    target.mTxtViewTimer = ViewUtils.findRequiredViewAsType(source, R.id.txtviewTimer, "field 'mTxtViewTimer'", TextView.class);
    // The prize feedback comes in three parallel sets, for a wrong answer, a stop and a correct
    // answer. Each set is an image, a value text and an action text, bound in the same order.
    target.mImgPrizeValueWrong = ViewUtils.findRequiredViewAsType(source, R.id.imgPrizeValueWrong, "field 'mImgPrizeValueWrong'", ImageView.class);
    target.mTxtViewPrizeValueWrong = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeValueWrong, "field 'mTxtViewPrizeValueWrong'", TextView.class);
    target.mTxtViewPrizeActionWrong = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeActionWrong, "field 'mTxtViewPrizeActionWrong'", TextView.class);
    target.mImgPrizeValueStop = ViewUtils.findRequiredViewAsType(source, R.id.imgPrizeValueStop, "field 'mImgPrizeValueStop'", ImageView.class);
    target.mTxtViewPrizeValueStop = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeValueStop, "field 'mTxtViewPrizeValueStop'", TextView.class);
    target.mTxtViewPrizeActionStop = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeActionStop, "field 'mTxtViewPrizeActionStop'", TextView.class);
    target.mImgPrizeValueCorrect = ViewUtils.findRequiredViewAsType(source, R.id.imgPrizeValueCorrect, "field 'mImgPrizeValueCorrect'", ImageView.class);
    target.mTxtViewPrizeValueCorrect = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeValueCorrect, "field 'mTxtViewPrizeValueCorrect'", TextView.class);
    target.mTxtViewPrizeActionCorrect = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPrizeActionCorrect, "field 'mTxtViewPrizeActionCorrect'", TextView.class);
    // The coins text is the only field-bound view that also gets a listener. It is fetched once as
    // a View, cast for mTxtViewCoins, and the uncast reference is reused for the listener and for
    // unbind.
    view = ViewUtils.findRequiredView(source, R.id.txtviewCoins, "field 'mTxtViewCoins' and method 'showInAppPurchaseOptions'");
    target.mTxtViewCoins = ViewUtils.castView(view, R.id.txtviewCoins, "field 'mTxtViewCoins'", TextView.class);
    coinsView = view;
    // Tapping the coin count calls the fragment's showInAppPurchaseOptions, the same handler the
    // plus image uses below.
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showInAppPurchaseOptions();
      }
    });
    // Coin labels and icons come in pairs. The stars, friends and piggy pairs have no matching
    // help button in this binding.
    target.mTxtViewGuruCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewGuruCoins, "field 'mTxtViewGuruCoins'", TextView.class);
    target.mImgGuruCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgGuruCoins, "field 'mImgGuruCoins'", ImageView.class);
    target.mTxtViewGenieCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewGenieCoins, "field 'mTxtViewGenieCoins'", TextView.class);
    target.mImgGenieCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgGenieCoins, "field 'mImgGenieCoins'", ImageView.class);
    target.mTxtViewJumpCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewJumpCoins, "field 'mTxtViewJumpCoins'", TextView.class);
    target.mImgJumpCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgJumpCoins, "field 'mImgJumpCoins'", ImageView.class);
    target.mTxtViewCardsCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewCardsCoins, "field 'mTxtViewCardsCoins'", TextView.class);
    target.mImgCardsCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgCardsCoins, "field 'mImgCardsCoins'", ImageView.class);
    target.mTxtViewStarsCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewStarsCoins, "field 'mTxtViewStarsCoins'", TextView.class);
    target.mImgStarsCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgStarsCoins, "field 'mImgStarsCoins'", ImageView.class);
    target.mTxtViewFriendsCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewFriendsCoins, "field 'mTxtViewFriendsCoins'", TextView.class);
    target.mImgFriendsCoins = ViewUtils.findRequiredViewAsType(source, R.id.imgFriendsCoins, "field 'mImgFriendsCoins'", ImageView.class);
    target.mTxtViewPiggyCoins = ViewUtils.findRequiredViewAsType(source, R.id.txtviewPiggyCoins, "field 'mTxtViewPiggyCoins'", TextView.class);
    target.mImgCoinPiggy = ViewUtils.findRequiredViewAsType(source, R.id.imgCoinPiggy, "field 'mImgCoinPiggy'", ImageView.class);
    // The plus image gets only a listener and no fragment field, so the description text names
    // just the method.
    view = ViewUtils.findRequiredView(source, R.id.imgCoinsPlus, "method 'showInAppPurchaseOptions'");
    coinsPlusView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showInAppPurchaseOptions();
      }
    });
  }

  // Detaches the click listeners registered in the constructor.
  @Override
  public void unbind() {
    // Each listener is cleared before its field is nulled, since the field is the only path back
    // to the view. A second unbind would call setOnClickListener on a null field and throw a
    // NullPointerException.
    coinsView.setOnClickListener(null);
    coinsView = null;
    coinsPlusView.setOnClickListener(null);
    coinsPlusView = null;
  }
}
