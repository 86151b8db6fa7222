/*
 * Connects the main screen's layout to a MainActivity. The constructor looks up each view by
 * resource id inside the given source view and assigns it straight to the matching target field,
 * so those fields must be visible from this package. For twelve of the views it also sets a
 * BoundClickListener whose doClick calls one of the activity's handler methods. It keeps those
 * twelve views in its own fields so that unbind can later remove each listener. Construct it once
 * per inflated view tree, then call unbind once.
 */
package br.com.privivia.sdm.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import com.google.android.gms.common.SignInButton;

import binding.BoundClickListener;
import binding.ViewUtils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Each of the twelve fields below holds a view that got a click listener in the constructor.
   * Views bound only as target fields, such as the background stub and the ad container, are not
   * kept here, because unbind has nothing to detach from them.
   */
  private View soundOnOffView;

  private View voiceSettingsView;

  private View groupWrongAnswerView;

  private View signInView;

  private View signOutView;

  private View coinsView;

  private View gameResumeView;

  private View achievementsView;

  private View gamePlayView;

  private View boardOnlineView;

  private View boardLocalView;

  private View coinsPlusView;

  /**
   * Every lookup searches beneath source, so source must be the root of a layout that contains all
   * these ids. The final target is captured by each anonymous listener, which keeps the activity
   * reachable from those views until unbind clears the listeners.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    View view;
    target.mBackgroundStub = ViewUtils.findRequiredViewAsType(source, R.id.background_view, "field 'mBackgroundStub'", ViewStub.class);
    target.mGroupGameResume = ViewUtils.findRequiredViewAsType(source, R.id.groupGameResume, "field 'mGroupGameResume'", Group.class);
    // A view that both fills a field and gets a listener is fetched once as a plain View. It is
    // then cast for the target field, and the uncast reference is reused for the listener and for
    // unbind. The quoted text names the field and the handler the view serves.
    view = ViewUtils.findRequiredView(source, R.id.btnSoundOnOff, "field 'mBtnSoundOnOff' and method 'onSoundSwitched'");
    target.mBtnSoundOnOff = ViewUtils.castView(view, R.id.btnSoundOnOff, "field 'mBtnSoundOnOff'", ImageButton.class);
    soundOnOffView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSoundSwitched();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnVoiceSettings, "field 'mBtnVoiceSettings' and method 'onVoiceSettings'");
    target.mBtnVoiceSettings = ViewUtils.castView(view, R.id.btnVoiceSettings, "field 'mBtnVoiceSettings'", ImageButton.class);
    voiceSettingsView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVoiceSettings();
      }
    });
    // The listener is set on the wrong-answer ViewGroup itself, so a tap on the group as a whole
    // calls showQuestionReport.
    view = ViewUtils.findRequiredView(source, R.id.groupWrongAnswer, "field 'mGroupWrongAnswer' and method 'showQuestionReport'");
    target.mGroupWrongAnswer = ViewUtils.castView(view, R.id.groupWrongAnswer, "field 'mGroupWrongAnswer'", ViewGroup.class);
    groupWrongAnswerView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showQuestionReport();
      }
    });
    // The sign-in field is typed as the Google Play services SignInButton, so the view under this
    // id is expected to be of that class.
    view = ViewUtils.findRequiredView(source, R.id.btnSignIn, "field 'mBtnSignIn' and method 'performSignIn'");
    target.mBtnSignIn = ViewUtils.castView(view, R.id.btnSignIn, "field 'mBtnSignIn'", SignInButton.class);
    signInView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.performSignIn();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnSignOut, "field 'mBtnSignOut' and method 'preSignOut'");
    target.mBtnSignOut = ViewUtils.castView(view, R.id.btnSignOut, "field 'mBtnSignOut'", Button.class);
    signOutView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.preSignOut();
      }
    });
    target.mAdView = ViewUtils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", ViewGroup.class);
    view = ViewUtils.findRequiredView(source, R.id.txtviewCoins, "field 'mTxtViewCoins' and method 'showInAppPurchaseOptions'");
    target.mTxtViewCoins = ViewUtils.castView(view, R.id.txtviewCoins, "field 'mTxtViewCoins'", TextView.class);
    coinsView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showInAppPurchaseOptions();
      }
    });
    // From here on, each view gets only a listener and no target field. The description text
    // therefore names just the method, and the activity holds no reference to these views.
    view = ViewUtils.findRequiredView(source, R.id.btnGameResume, "method 'resumeGamePlay'");
    gameResumeView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resumeGamePlay();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnAchievements, "method 'onAchievements'");
    achievementsView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAchievements();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnGamePlay, "method 'onClickNewGame'");
    gamePlayView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNewGame();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnBoardOnline, "method 'showOnlineLeaderBoard'");
    boardOnlineView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showOnlineLeaderBoard();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.btnBoardLocal, "method 'showLocalLeaderBoard'");
    boardLocalView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showLocalLeaderBoard();
      }
    });
    // The plus image and the coins text above both call showInAppPurchaseOptions, giving two tap
    // targets for the same handler.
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
    // Each listener is cleared before its field is nulled, because the field is the only path back
    // to the view. A second call would invoke setOnClickListener on a null field and throw a
    // NullPointerException, so unbind must run only once.
    soundOnOffView.setOnClickListener(null);
    soundOnOffView = null;
    voiceSettingsView.setOnClickListener(null);
    voiceSettingsView = null;
    groupWrongAnswerView.setOnClickListener(null);
    groupWrongAnswerView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    coinsView.setOnClickListener(null);
    coinsView = null;
    gameResumeView.setOnClickListener(null);
    gameResumeView = null;
    achievementsView.setOnClickListener(null);
    achievementsView = null;
    gamePlayView.setOnClickListener(null);
    gamePlayView = null;
    boardOnlineView.setOnClickListener(null);
    boardOnlineView = null;
    boardLocalView.setOnClickListener(null);
    boardLocalView = null;
    coinsPlusView.setOnClickListener(null);
    coinsPlusView = null;
  }
}
