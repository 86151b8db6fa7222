/*
 * Shows four cards that slide in each time the dialog resumes; tapping one draws a random index
 * from 0 to 3, whichever card was tapped. flipRandomCard disables every card, flips the tapped one
 * through CardFlipListener and returns the index. CardClickListener hands that index to a
 * CardHideTask posted on handler for three seconds later, which dismisses the dialog and passes
 * the index to listener. handler comes from onCreate and the views from onCreateDialog, and both
 * run before onResume starts the slides.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import java.util.ArrayList;
import java.util.Random;

public class CardHelpDialog extends DialogFragment
{
   private ImageButton cardButton1 = null;
   private ImageButton cardButton2 = null;
   private ImageButton cardButton3 = null;
   private ImageButton cardButton4 = null;
   /**
    * Package-visible, like listener and handler, so the helper listeners in this package can reach
    * it.
    */
   TextView helpText = null;
   CardSelectionListener listener = null;
   Handler handler = null;

   /**
    * Disabling all four buttons first means only the first tap draws a card; nothing here
    * re-enables them, so no second flip or second hide task can start.
    */
   int flipRandomCard(ImageButton imageButton)
   {
      cardButton1.setEnabled(false);
      cardButton2.setEnabled(false);
      cardButton3.setEnabled(false);
      cardButton4.setEnabled(false);

      // Position in this list is the drawn index, so the order pairs each index 0 to 3 with the
      // image CardFlipListener shows for it.
      final ArrayList<Integer> cardImages = new ArrayList<Integer>(4);
      cardImages.add(R.drawable.ic_card_joker_hearts);
      cardImages.add(R.drawable.ic_card_ace_spades);
      cardImages.add(R.drawable.ic_card_2_hearts);
      cardImages.add(R.drawable.ic_card_3_clubs);

      Random random = new Random();
      // nextInt(4) returns 0 to 3 inclusive, one value per entry above.
      final int cardIndex = random.nextInt(4);

      imageButton.setTag(Integer.valueOf(cardIndex));

      Animation flipOut = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_to_middle);
      Animation flipIn = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_from_middle);
      CardFlipListener flipListener = new CardFlipListener(this, flipOut, imageButton, cardImages, cardIndex, flipIn);
      flipOut.setAnimationListener(flipListener);
      flipIn.setAnimationListener(flipListener);

      // Clearing any running slide-in set first lets the flip take over the button.
      imageButton.clearAnimation();
      imageButton.startAnimation(flipOut);

      return cardIndex;
   }

   /**
    * The listener is kept only in a field, not in the fragment arguments, so a dialog the system
    * re-creates has a null listener until setListener is called again.
    */
   public static CardHelpDialog newInstance(CardSelectionListener listener)
   {
      CardHelpDialog cardsDialog = new CardHelpDialog();
      cardsDialog.setListener(listener);

      return cardsDialog;
   }

   /**
    * All four sets start at once; in each, both TranslateAnimations pass their deltas as the X
    * arguments and keep Y at zero, so every card moves only sideways, first over 1200 ms and then
    * for 700 ms from 1200 ms, ending at 1900 ms.
    */
   private void animateCardsIn()
   {
      slideCard1In();
      slideCard2In();
      slideCard3In();
      slideCard4In();
   }

   // Card 1 moves by 0.75 of the parent's width, then by -0.25 after 1200 ms
   private void slideCard1In()
   {
      // The argument true makes both translations share the set's interpolator; their shifts add,
      // so card 1's net shift at the end of the set is 0.75 − 0.25 = 0.5 of the parent's width.
      AnimationSet slideAnimationSet = new AnimationSet(true);
      TranslateAnimation slideInXAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);
      TranslateAnimation slideInYAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.25f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

      slideInXAnimation1.setDuration(1200);
      slideInYAnimation1.setStartOffset(1200);
      slideInYAnimation1.setDuration(700);
      slideAnimationSet.addAnimation(slideInXAnimation1);
      slideAnimationSet.addAnimation(slideInYAnimation1);

      cardButton1.startAnimation(slideAnimationSet);
   }

   // Card 2 moves by 0.25 of the parent's width, then by 0.25 again after 1200 ms
   private void slideCard2In()
   {
      // Net shift at the end of the set is 0.25 + 0.25 = 0.5 of the parent's width.
      AnimationSet slideAnimationSet = new AnimationSet(true);
      TranslateAnimation slideInXAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.25f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);
      TranslateAnimation slideInYAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.25f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);

      slideInXAnimation1.setDuration(1200);
      slideInYAnimation1.setStartOffset(1200);
      slideInYAnimation1.setDuration(700);
      slideAnimationSet.addAnimation(slideInXAnimation1);
      slideAnimationSet.addAnimation(slideInYAnimation1);

      cardButton2.startAnimation(slideAnimationSet);
   }

   // Card 3 moves by -0.25 of the parent's width, then by -0.25 again after 1200 ms
   private void slideCard3In()
   {
      // Net shift at the end of the set is −0.25 − 0.25 = −0.5 of the parent's width.
      AnimationSet slideAnimationSet = new AnimationSet(true);
      TranslateAnimation slideInXAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.25f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);
      TranslateAnimation slideInYAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.25f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

      slideInXAnimation1.setDuration(1200);
      slideInYAnimation1.setStartOffset(1200);
      slideInYAnimation1.setDuration(700);
      slideAnimationSet.addAnimation(slideInXAnimation1);
      slideAnimationSet.addAnimation(slideInYAnimation1);

      cardButton3.startAnimation(slideAnimationSet);
   }

   // Card 4 moves by -0.75 of the parent's width, then by 0.25 after 1200 ms
   private void slideCard4In()
   {
      // Net shift is −0.75 + 0.25 = −0.5 of the parent's width, mirroring card 1.
      AnimationSet slideAnimationSet = new AnimationSet(true);
      TranslateAnimation slideInXAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);
      TranslateAnimation slideInYAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.25f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f);

      slideInXAnimation1.setDuration(1200);
      slideInYAnimation1.setStartOffset(1200);
      slideInYAnimation1.setDuration(700);
      slideAnimationSet.addAnimation(slideInXAnimation1);
      slideAnimationSet.addAnimation(slideInYAnimation1);

      cardButton4.startAnimation(slideAnimationSet);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      // FEATURE_NO_TITLE is requested before setContentView because window features must be set
      // before content is added.
      final Dialog dialog = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_help_cards);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      // Stretches the window to the full width available to it instead of the theme's dialog
      // width.
      layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
      dialog.getWindow().setAttributes(layoutParams);

      helpText = (TextView) dialog.findViewById(R.id.txtviewCards);
      cardButton1 = (ImageButton) dialog.findViewById(R.id.btnCard1);
      cardButton2 = (ImageButton) dialog.findViewById(R.id.btnCard2);
      cardButton3 = (ImageButton) dialog.findViewById(R.id.btnCard3);
      cardButton4 = (ImageButton) dialog.findViewById(R.id.btnCard4);
      // One listener instance serves all four buttons and learns which card was tapped from the
      // View passed to onClick.
      CardClickListener cardClickListener = new CardClickListener(this, dialog);
      cardButton1.setOnClickListener(cardClickListener);
      cardButton2.setOnClickListener(cardClickListener);
      cardButton3.setOnClickListener(cardClickListener);
      cardButton4.setOnClickListener(cardClickListener);

      ViewUtils.applyVitaminFont(getActivity(), new TextView[]{helpText});

      // Together with setCancelable(false) in onCreate, neither back nor an outside tap closes the
      // dialog, so it stays until CardHideTask dismisses it.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);

      return dialog;
   }

   public void setListener(CardSelectionListener listener)
   {
      this.listener = listener;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // The Handler binds to the looper of the thread running onCreate, the main thread, so the
      // delayed hide task runs on the UI thread.
      handler = new Handler();

      setCancelable(false);
   }

   @Override
   public void onResume()
   {
      super.onResume();

      // Runs on every resume, so the cards slide in again whenever the dialog returns to the
      // foreground.
      animateCardsIn();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
   }
}
