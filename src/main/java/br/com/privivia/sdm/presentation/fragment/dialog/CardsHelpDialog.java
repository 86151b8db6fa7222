/*
 * Lets the player pick one of four face-down cards, and the revealed value decides a number handed
 * back to the caller. onCreate fixes that number (cardIndex, 0 to 3) before any tap, either at
 * random or from saved state. onCreateDialog binds the views, gives all four cards one click
 * handler, and waits for layout before sliding the cards. A tap flips the tapped card to show the
 * face for cardIndex and shows a text for that number; 3 seconds later cardIndex goes to the
 * listener and the dialog dismisses. The dialog is never cancelable, so the delayed confirmChoice
 * is how it closes.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.AnimationEndListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Random;

public class CardsHelpDialog extends BaseDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String STATE_CARD = "state_card";

    public interface OnCardChosenListener {
        void onCardChosen(int index);
    }

    @BindView(R.id.vg_root)
    ViewGroup vgRoot;

    @BindView(R.id.btnCard1)
    ImageView mBtnCard1;

    @BindView(R.id.btnCard2)
    ImageView mBtnCard2;

    @BindView(R.id.btnCard3)
    ImageView mBtnCard3;

    @BindView(R.id.btnCard4)
    ImageView mBtnCard4;

    @BindView(R.id.txtviewCards)
    TextView mTxtViewCards;

    /**
     * Outcome of the pick, from 0 to 3. It is set in onCreate and saved in onSaveInstanceState,
     * and it alone decides the face shown, whichever card is tapped.
     */
    private int cardIndex;
    private OnCardChosenListener listener = null;

    public static CardsHelpDialog newInstance(OnCardChosenListener listener) {
        CardsHelpDialog cardsHelpDialog = new CardsHelpDialog();

        cardsHelpDialog.setListener(listener);

        return cardsHelpDialog;
    }

    private void revealCard(final ImageView card) {
        // Desabilita o toque duplo
        mBtnCard1.setEnabled(false);
        mBtnCard2.setEnabled(false);
        mBtnCard3.setEnabled(false);
        mBtnCard4.setEnabled(false);

        // Listas de imagens
        final ArrayList<Integer> cardDrawables = new ArrayList<>(4);
        cardDrawables.add(R.drawable.ic_card_joker_hearts);
        cardDrawables.add(R.drawable.ic_card_ace_spades);
        cardDrawables.add(R.drawable.ic_card_2_hearts);
        cardDrawables.add(R.drawable.ic_card_3_clubs);

        // Animações
        final Animation flipToMiddleAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.flip_to_middle);
        final Animation flipFromMiddleAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.flip_from_middle);

        // One listener serves both halves of the flip and tells them apart by identity. The end of
        // flipToMiddle swaps in the face and starts flipFromMiddle. The end of flipFromMiddle sets
        // the text and makes it blink.
        AnimationEndListener animationEndListener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == flipToMiddleAnimation) {
                    card.setImageResource(cardDrawables.get(cardIndex));

                    card.clearAnimation();
                    card.startAnimation(flipFromMiddleAnimation);
                } else {
                    // Index 0 gets its own string. Any other index picks the plural by cardIndex
                    // and also formats it; for example, 2 selects the quantity for 2 and fills in
                    // 2.
                    if (cardIndex == 0) {
                        mTxtViewCards.setText(R.string.gameplay_help_cards_zero);
                    } else {
                        mTxtViewCards.setText(getResources().getQuantityString(R.plurals.gameplay_help_cards_chosen_number, cardIndex, cardIndex));
                    }

                    mTxtViewCards.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink_animation));
                }
            }
        };

        flipToMiddleAnimation.setAnimationListener(animationEndListener);
        flipFromMiddleAnimation.setAnimationListener(animationEndListener);

        card.clearAnimation();
        card.startAnimation(flipToMiddleAnimation);
    }

    /**
     * Each slideCardN runs two moves in one set. The first takes 1200 ms and goes toward another
     * card's x; the second starts at 1200 ms, takes 700 ms and goes toward a third card. The card
     * ends offset by the sum of both distances after 1900 ms.
     */
    private void slideCard1() {
        // Junta os slides
        AnimationSet animationSet = new AnimationSet(true);

        // fromX is 0 relative to self and toX is an absolute pixel offset, so the move covers
        // exactly the gap between the two cards' current x values.
        Animation slideAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard1, mBtnCard4),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        Animation slideAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard4, mBtnCard3),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        slideAnimation1.setDuration(1200);
        slideAnimation2.setStartOffset(1200);
        slideAnimation2.setDuration(700);

        animationSet.addAnimation(slideAnimation1);
        animationSet.addAnimation(slideAnimation2);

        // Example: with card 1 at x 0, card 4 at 600 and card 3 at 400, card 1 moves +600 and then
        // -200, ending 400 to the right, over card 3.
        mBtnCard1.startAnimation(animationSet);
    }

    private void slideCard2() {
        // Junta os slides
        AnimationSet animationSet = new AnimationSet(true);

        Animation slideAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard2, mBtnCard3),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        Animation slideAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard3, mBtnCard4),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        slideAnimation1.setDuration(1200);
        slideAnimation2.setStartOffset(1200);
        slideAnimation2.setDuration(700);

        animationSet.addAnimation(slideAnimation1);
        animationSet.addAnimation(slideAnimation2);

        // Card 2 passes card 3 and ends at card 4's x.
        mBtnCard2.startAnimation(animationSet);
    }

    private void slideCard3() {
        // Junta os slides
        AnimationSet animationSet = new AnimationSet(true);

        Animation slideAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard3, mBtnCard2),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        Animation slideAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard2, mBtnCard1),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        slideAnimation1.setDuration(1200);
        slideAnimation2.setStartOffset(1200);
        slideAnimation2.setDuration(700);

        animationSet.addAnimation(slideAnimation1);
        animationSet.addAnimation(slideAnimation2);

        // Card 3 passes card 2 and ends at card 1's x.
        mBtnCard3.startAnimation(animationSet);
    }

    private void slideCard4() {
        // Junta os slides
        AnimationSet animationSet = new AnimationSet(true);

        Animation slideAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard4, mBtnCard1),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        Animation slideAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, horizontalDistance(mBtnCard1, mBtnCard2),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        slideAnimation1.setDuration(1200);
        slideAnimation2.setStartOffset(1200);
        slideAnimation2.setDuration(700);

        animationSet.addAnimation(slideAnimation1);
        animationSet.addAnimation(slideAnimation2);

        // Card 4 passes card 1 and ends at card 2's x.
        mBtnCard4.startAnimation(animationSet);
    }

    /**
     * The four slides are started together, so as a whole they move card 1 to 3, card 2 to 4, card
     * 3 to 1 and card 4 to 2.
     */
    private void slideAllCards() {
        slideCard1();
        slideCard2();
        slideCard3();
        slideCard4();
    }

    /**
     * Returns 0 to 3 inclusive, matching the four drawables.
     */
    private int randomCardIndex() {
        Random random = new Random();
        return random.nextInt(4);
    }

    /**
     * Relies on getX, so the result only has meaning after layout; before that, both x values and
     * the distance can be 0.
     */
    private float horizontalDistance(View fromView, View toView) {
        return toView.getX() - fromView.getX();
    }

    private void confirmChoice() {
        if (this.listener != null) {
            this.listener.onCardChosen(this.cardIndex);
        }

        dismissDialog();
    }

    private void onCardClick(View cardView) {
        revealCard((ImageView) cardView);

        // The 3000 ms delay leaves the revealed face and the text on screen before the result is
        // sent.
        runActionDelayed(() -> confirmChoice(), 3000);
    }

    public void setListener(OnCardChosenListener listener) {
        this.listener = listener;
    }

    /**
     * Save state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the outcome across recreation. onCreate reads it back, so a rebuilt dialog reveals
        // the same card.
        outState.putInt(STATE_CARD, this.cardIndex);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(R.layout.dialog_help_cards, LayoutSize.MATCH_PARENT);

        ButterKnife.bind(this, dialog);

        // Registra o manipulador do clique em todos os cartoes
        View.OnClickListener cardClickListener = view -> onCardClick(view);
        mBtnCard1.setOnClickListener(cardClickListener);
        mBtnCard2.setOnClickListener(cardClickListener);
        mBtnCard3.setOnClickListener(cardClickListener);
        mBtnCard4.setOnClickListener(cardClickListener);

        // Aguarda os botoes serem desenhados para iniciar as animacoes
        vgRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return dialog;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that later layout passes, such as one after setText,
        // don't restart the shuffle.
        vgRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        slideAllCards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved index wins over a new random one, so the result stays the same when the fragment
        // is recreated.
        if (savedInstanceState != null) {
            this.cardIndex = savedInstanceState.getInt(STATE_CARD);
        } else {
            this.cardIndex = randomCardIndex();
        }

        // Set here, before the dialog exists, so back and outside taps never close it.
        setCancelable(false);
    }

}
