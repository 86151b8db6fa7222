/*
 * Shows the transition screen between questions or at the end of a game. It picks a background by
 * prize size, animates the prize text and plays sounds. onActivityCreated wires the views only
 * when the game controller has state, and that leaves game non-null. onResume then calls
 * showPrizeResult, which formats the ended or next prize from prizeLevels, or in millions and
 * billions when the state reports stopped. It also starts sound callbacks or, for an ended game,
 * posts the prize back to the activity six seconds later.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.presentation.GameServicesProvider;
import br.com.privivia.sdm.presentation.util.ViewUtils;
import br.com.privivia.sdm.game.ui.SoundPlayer;

import java.lang.ref.SoftReference;

public class TransitionFragment extends Fragment {
	
	/**
	 * Decoded backgrounds are shared by every instance and keyed by drawable id. Soft references
	 * let the runtime reclaim them under memory pressure, and showBackground decodes again when
	 * that happens.
	 */
	private static SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<SoftReference<Bitmap>>(5);
	/**
	 * Maps a prize amount to a Range. x is used as the label's string resource, and y is passed to
	 * playWithCallback as the sound. A prize used as a key must appear here, for example -1, 0,
	 * 500 and so on up to 1000000.
	 */
	public static SparseArray<Range> prizeLevels = new SparseArray<Range>();

	static {
		prizeLevels.put(-1, new Range(R.string.gameplay_answer_prize_value_nothing, 0));
		prizeLevels.put(0, new Range(R.string.gameplay_answer_prize_value_0, 0));
		prizeLevels.put(500, new Range(R.string.gameplay_answer_prize_value_500, 0));
		prizeLevels.put(1000, new Range(R.string.gameplay_answer_prize_value_1K, 1000));
		prizeLevels.put(1500, new Range(R.string.gameplay_answer_prize_value_1_5K, 0));
		prizeLevels.put(2000, new Range(R.string.gameplay_answer_prize_value_2K, 2000));
		prizeLevels.put(2500, new Range(R.string.gameplay_answer_prize_value_2_5K, 0));
		prizeLevels.put(3000, new Range(R.string.gameplay_answer_prize_value_3K, 3000));
		prizeLevels.put(4000, new Range(R.string.gameplay_answer_prize_value_4K, 4000));
		prizeLevels.put(5000, new Range(R.string.gameplay_answer_prize_value_5K, 5000));
		prizeLevels.put(10000, new Range(R.string.gameplay_answer_prize_value_10K, 10000));
		prizeLevels.put(15000, new Range(R.string.gameplay_answer_prize_value_15K, 0));
		prizeLevels.put(20000, new Range(R.string.gameplay_answer_prize_value_20K, 20000));
		prizeLevels.put(25000, new Range(R.string.gameplay_answer_prize_value_25K, 0));
		prizeLevels.put(30000, new Range(R.string.gameplay_answer_prize_value_30K, 30000));
		prizeLevels.put(40000, new Range(R.string.gameplay_answer_prize_value_40K, 40000));
		prizeLevels.put(50000, new Range(R.string.gameplay_answer_prize_value_50K, 50000));
		prizeLevels.put(100000, new Range(R.string.gameplay_answer_prize_value_100K, 100000));
		prizeLevels.put(150000, new Range(R.string.gameplay_answer_prize_value_150K, 0));
		prizeLevels.put(200000, new Range(R.string.gameplay_answer_prize_value_200K, 200000));
		prizeLevels.put(250000, new Range(R.string.gameplay_answer_prize_value_250K, 0));
		prizeLevels.put(300000, new Range(R.string.gameplay_answer_prize_value_300K, 300000));
		prizeLevels.put(400000, new Range(R.string.gameplay_answer_prize_value_400K, 400000));
		prizeLevels.put(500000, new Range(R.string.gameplay_answer_prize_value_500K, 500000));
		prizeLevels.put(1000000, new Range(R.string.gameplay_answer_prize_value_1M, 1000000));
	}
	
	private GameController game = null;
	Handler handler = new Handler();
	SoundPlayer soundPlayer = null;
	
	private ImageView background = null;
	private TextView valueText = null;
	
	private void showPrizeResult() {
		// safe is true when the game has ended, so the ended prize is shown. Otherwise the next
		// prize is shown.
		boolean safe = this.game.getState().hasEnded();
		boolean insane = this.game.getState().isStopped();
		
		if (safe) {
			long safePrize = this.game.getState().getPrizeForEndReason();
			
			// Stopped games with a positive prize are written in millions or billions. For
			// example, 2,500,000,000 gives 2500 millions, which is at least 1000, so the billion
			// plural is used with 2500 / 1000 = 2.
			if ((insane) && (safePrize > 0)) {
				int millions = (int)(safePrize / 1000000);
				String billion;
				
				if (millions < 1000)
					billion = getResources().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_million, 
										  					   millions, 
										  					   millions);
				else
					billion = getResources().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_billion, 
														   	   millions / 1000, 
														   	   millions / 1000);
				
				this.valueText.setText(getString(R.string.gameplay_transition_win_value, billion));
			}
			else if (safePrize > 0)
				this.valueText.setText(getString(R.string.gameplay_transition_win_value, 
									   getString(prizeLevels.get((int)safePrize).x)));
			else
				this.valueText.setText(getString(prizeLevels.get((int)safePrize).x));
			
			this.soundPlayer.play(SoundPlayer.SOUND_APLAUSOS);
			
			// Extra celebration sounds play only at exactly one million or one billion.
			if (safePrize == 1000000)
				this.soundPlayer.playOnChannel(SoundPlayer.SOUND_GANHOU_MILHAO, false);
			else if (safePrize == 1000000000)
				this.soundPlayer.playOnChannel(SoundPlayer.SOUND_GANHOU_BILHAO, false);
			
			// Reports the prize to the activity after 6000 ms, once the applause has had time to
			// play.
			this.handler.postDelayed(new TransitionDelayRunnable(this, safePrize), 6000);
		}
		else {
			long prize = this.game.getState().getNextPrize();
			
			if (insane) {
				int millions = (int)(prize / 1000000), millionsOnly = 0;
				String billion;
				
				// Only a next prize between 1,000,000,000 and 1,000,999,999, where millions equals
				// exactly 1000, takes the billion-sound branch below.
				if (millions == 1000)
					millionsOnly = 1;
					
				if (millions < 1000)
					billion = getResources().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_million, 
										  					   millions, 
										  					   millions);
				else
					billion = getResources().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_billion, 
														   	   millions / 1000, 
														   	   millions / 1000);
				
				this.valueText.setText(getString(R.string.gameplay_transition_value, billion));
				
				if (millionsOnly == 1) {
					this.soundPlayer.playWithCallback(SoundPlayer.SOUND_S1_BILHAO, new SoundEndListener(this));
					this.soundPlayer.playOnChannel(SoundPlayer.SOUND_APLAUSOS, false);
				}
				else
					this.soundPlayer.playWithCallback(SoundPlayer.SOUND_BOA_SORTE, new LongSoundEndListener(this));
			}
			else {
				this.valueText.setText(getString(R.string.gameplay_transition_value, 
										 	 getString(prizeLevels.get((int)prize).x)));
				
				// The level's y value is passed as the sound to play, with the applause on another
				// channel.
				this.soundPlayer.playWithCallback(prizeLevels.get((int)prize).y, new ReplaySoundListener(this));
				this.soundPlayer.playOnChannel(SoundPlayer.SOUND_APLAUSOS, false);
			}	
		}
	}

	/**
	 * Reuses the cached bitmap for the drawable. It decodes and caches a new one when there is no
	 * entry or the soft reference has been cleared.
	 */
	private void showBackground(int resourceId) {
		SoftReference<Bitmap> bitmapRef = bitmapCache.get(resourceId);
		
		if ((bitmapRef == null) || (bitmapRef.get() == null)) {
			bitmapRef = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), resourceId));
			bitmapCache.put(resourceId, bitmapRef);
		}
		
		this.background.setImageBitmap(bitmapRef.get());
	}
	
	private void setupViews() {
		this.valueText = (TextView) getView().findViewById(R.id.txtviewTransitionValue);
		
		AnimationSet set = new AnimationSet(true);
		
		// The in part slides the text from -75% to +75% of its width over 700 ms. The out part
		// starts at 700 ms and moves for 500 ms, so the whole set takes 1200 ms.
		Animation inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.75f, 
										   			   TranslateAnimation.RELATIVE_TO_SELF, 0.75f,
										   			   TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
										   			   TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		Animation outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
	   			   									TranslateAnimation.RELATIVE_TO_SELF, -0.75f,
	   			   									TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
	   			   									TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		
		inAnimation.setDuration(700);
		outAnimation.setStartOffset(700);
		outAnimation.setDuration(500);
		
		set.addAnimation(inAnimation);
		set.addAnimation(outAnimation);
		
		this.valueText.setAnimation(set);
		
		this.background = (ImageView) getView().findViewById(R.id.imgTransitionBg);
		// A tap on the background goes to SubmitClickListener.
		this.background.setOnClickListener(new SubmitClickListener(this));
		
		ViewUtils.applyVitaminFont(getActivity(), new TextView[]{this.valueText});
	}

	/**
	 * Does nothing once the fragment is hidden. An ended game sends its end prize to onTimeUpdate,
	 * and otherwise the activity gets onResume2 followed by onPause2.
	 */
	final void finishTransition() {
		if (!this.isVisible())
			return;
		
		if (this.game.getState().hasEnded()) {
			long prizeValue = this.game.getState().getPrizeForEndReason();
			((TimerCallback)getActivity()).onTimeUpdate(prizeValue);
		}
		else {
			((TimerCallback)getActivity()).onResume2();
			((TimerCallback)getActivity()).onPause2();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without game state, or while the activity is finishing, game stays null, so onResume
		// skips showPrizeResult.
		if ((GameController.getInstance(getActivity()).getState() == null) || 
			getActivity().isFinishing())
			return;
		
		this.game = GameController.getInstance(getActivity());
		this.soundPlayer = ((GameServicesProvider)getActivity()).getSoundPlayer();
		
		setupViews();

		long prize = this.game.getState().getNextPrize();

		// An ended game uses its end-reason prize, for both the background choice here and the
		// result text.
		if (this.game.getState().hasEnded())
			prize = this.game.getState().getPrizeForEndReason();
		
		// Background bands are below 10,000, 10,000 to 99,999, 100,000 to 999,999, and 1,000,000
		// or more. For example, 50,000 uses img_money_bg_2.
		if (prize < 10000)
			showBackground(R.drawable.img_money_bg_1);
		else if ((prize >= 10000) && (prize < 100000))
			showBackground(R.drawable.img_money_bg_2);
		else if ((prize >= 100000) && (prize < 1000000))
			showBackground(R.drawable.img_money_bg_3);
		else if (prize >= 1000000)
			showBackground(R.drawable.img_money_bg_4);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Failing early here is what lets the later casts to TimerCallback and
		// GameServicesProvider succeed.
		if (!(activity instanceof TimerCallback))
			throw new ClassCastException(activity.toString() + " must implement IGamePlayTransitionContract");
		else if (!(activity instanceof GameServicesProvider))
			throw new ClassCastException(activity.toString() + " must implement ISoundPlayerProvider");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gameplay_transition, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// showPrizeResult runs on every resume once game is set, so its sounds and delayed post
		// start again each time.
		if (this.game != null)
			showPrizeResult();
	}

}
