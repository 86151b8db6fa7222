/*
 * Hosts the quiz gameplay fragments and handles in-app currency purchases, ads and cloud saves for
 * them. onCreate finishes at once when GameController has no state. Otherwise it sets up ads,
 * starts billing setup, shows a TransitionFragment and installs a crash handler. Fragments reach
 * the activity through the implemented callback interfaces. requestPurchase starts a billing flow
 * tagged with a fresh payload, matchesPendingPurchase checks a returned purchase against that
 * payload, and consumePurchase credits jumps and ad-free months and then starts a cloud save.
 * onPause2, onAudienceHelpUsed and onPurchaseCompleted swap the fragment in content_frame, and
 * onTimeUpdate returns to MainActivity with the final time.
 */
package br.com.privivia.sdm.presentation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.ads.NoAdsManager;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.billing.BillingHelper;
import br.com.privivia.sdm.billing.ConsumeListener;
import br.com.privivia.sdm.billing.ConsumeMultipleListener;
import br.com.privivia.sdm.e.Inventory;
import br.com.privivia.sdm.e.InventoryListener;
import br.com.privivia.sdm.billing.PayloadGenerator;
import br.com.privivia.sdm.billing.Purchase;
import br.com.privivia.sdm.billing.PurchaseFinishedListener;
import br.com.privivia.sdm.game.CloudSaveManager;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.GameState;
import br.com.privivia.sdm.game.ui.SoundPlayer;
import br.com.privivia.sdm.presentation.dialogs.InAppStoreHost;
import br.com.privivia.sdm.presentation.dialogs.PurchaseListener;
import br.com.privivia.sdm.presentation.gameplay.GamePlayFragment;
import br.com.privivia.sdm.presentation.gameplay.GameplayCallbacks;
import br.com.privivia.sdm.presentation.gameplay.TimerCallback;
import br.com.privivia.sdm.presentation.gameplay.TransitionFragment;
import br.com.privivia.sdm.provider.crypto.TextCipher;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class GamePlayContainerActivity extends BaseGameActivity implements InAppStoreHost, GameplayCallbacks, TimerCallback, GameServicesProvider {

	private SoundPlayer soundPlayer = null;

	private NoAdsManager noAdsManager = null;

	private GameController gameController = null;

	BillingHelper billingHelper = null;

	/**
	 * isStoreReady reports this flag. onDestroy resets it to false after disposing billing.
	 */
	boolean purchaseInProgress = false;

	/**
	 * getCurrencyList returns this, so it is null until it is assigned.
	 */
	Inventory inventory = null;

	/**
	 * Payload of the latest requestPurchase. matchesPendingPurchase clears it on the first match,
	 * so one payload matches only once.
	 */
	private String pendingPurchasePayload = null;

	/**
	 * Notified once with the SKU in consumePurchase and then cleared, so each listener hears about
	 * one purchase only.
	 */
	private PurchaseListener purchaseCallback = null;


	/**
	 * Each billing listener is built with this activity, which lets it call back into the
	 * package-visible members here.
	 */
	private InventoryListener inventoryListener = new GamePlayInventoryListener(this);

	private PurchaseFinishedListener purchaseFinishedListener = new GamePlayPurchaseListener(this);

	ConsumeMultipleListener consumeMultipleListener = new GamePlayConsumeListener(this);

	ConsumeMultipleListener retryConsumeMultipleListener = new GamePlayRetryConsumeListener(this);

	ConsumeListener consumeListener = new GamePlayConsumeResultListener(this);

	ConsumeListener retryConsumeListener = new GamePlayRetryConsumeResultListener(this);

	/**
	 * Asks for the three currency SKUs. The result goes to inventoryListener.
	 */
	final void queryCurrencyProducts() {

		List<String> moreSkus = new ArrayList<String>();
		moreSkus.add("currency_1000");
		moreSkus.add("currency_2000");
		moreSkus.add("currency_5000");
		billingHelper.queryInventoryAsync(true, moreSkus, inventoryListener);
		return;
	}

	/**
	 * The reward is applied before the listener is told, so the listener sees the new balance.
	 */
	void consumePurchase(final Purchase purchase) {

		applyPurchaseReward(purchase);

		if (this.purchaseCallback != null) {
			this.purchaseCallback.onPurchaseRequested(purchase.getSku());
			this.purchaseCallback = null;
		}
		Log.i("SDM", "Successfuly consumed the purchase! " + purchase.getSku());
	}

	/**
	 * Maps the SKU to jumps and ad-free months, with the months counted from now. For example,
	 * currency_2000 with 150 jumps left gives 2150 jumps and no ads until six calendar months from
	 * today. An unknown SKU adds 0 jumps and sets the ad-free end to now.
	 */
	private void applyPurchaseReward(final Purchase purchase) {
		int m = 0;
		int c = 0;

		// each currency pack also grants some months without ads
		if ("currency_1000".equals(purchase.getSku())) {
			c = 1000;
			m = 3;
		} else if ("currency_2000".equals(purchase.getSku())) {
			c = 2000;
			m = 6;
		} else if ("currency_5000".equals(purchase.getSku())) {
			c = 5000;
			m = 12;
		}

		Calendar now = GregorianCalendar.getInstance();
		now.add(Calendar.MONTH, m);
		long noad = now.getTimeInMillis();

		this.gameController.saveJumps(c + this.gameController.getJumpsLeft());
		this.noAdsManager.setNoAdsUntil(noad);

		// A fresh manager is used for each purchase. If the client is not connected, this
		// schedules nothing.
		CloudSaveManager saveMgr = new CloudSaveManager(this, this.getApiClient());
		saveMgr.saveInBackground();

		return;
	}

	/**
	 * Returns false for a null purchase, for no pending payload, or for a payload that differs.
	 */
	boolean matchesPendingPurchase(Purchase purchase) {
		boolean rtn = false;

		if (purchase != null && this.pendingPurchasePayload != null) {
			if (this.pendingPurchasePayload.equals(purchase.getPayload())) {
				rtn = true;
				this.pendingPurchasePayload = null;
			}
		}

		return rtn;
	}

	/**
	 * The new handler receives the previous default, so each call wraps whatever handler was
	 * installed before it.
	 */
	private void installCrashHandler() {
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new GamePlayExceptionHandler(this, currentHandler));
	}

	/**
	 * If decryption fails, billingHelper stays null and setup never starts. isPurchaseRunning and
	 * onActivityResult check for that null.
	 */
	private void initBilling() {
		String key = null;
		try {
			key = TextCipher.decrypt(Base64.decode("oiWdZQxraa62RroH5WoE9Qq/x7T+XgOwwklx7BWvqb7gW75KVn5JDLeJ0LdwNH5QYkZcIsHf+N+hhfjYjpj2Y/sasbvqxJLIBjqoZ9BFe/LpdMEDHCpx1N8whxEnej71crh5gF+JhqqvjqEfkxUDJIAUagq1Rq1lS2RYBc8f6JMQ9TMHVXYxqiX30P8cNrEWIFH21LW4t49CmWF8beAOgxjuSxHTyaowprGVHr3d/FJWyvMerSrQ3fyjUUSdZJdc4WC+EqgbS48KTAolDIgdU8v1Vqs73iK6DB2gtmAd/l0QHjgZUT2Ss8kV+s3gcdeEjIuPutRYOwAwfQNMhMQmiMPyPgVpru8rmaZ1GaXaf5ziwsYFQIUlZJVUlCpHnJs/kkbDPfJWHrsUIhAR7W1pYTWUAE7rnihlQOZqwnxKY4pGiSSjDNnSe9ZQwkKWBcY/Ilwx7AK5cxh3RaA67cNswZf22bj14ArqLFUvQuDbXjvx+czf8V3llhTgaiWMTbUJeP7kYLSiOzM=",
					Base64.DEFAULT));
		} catch (Exception ex) {
			Log.e("SDM", "Could not decrypt store key - tampering??");
			return;
		}

		this.billingHelper = new BillingHelper(this, key);
		this.billingHelper.startSetup(new GamePlaySetupListener(this));
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the activities
	 * above it, instead of stacking a new copy.
	 */
	@Override
	public void onTimeUpdate(long finalTime) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra_final_result", finalTime);
		this.startActivity(intent);
	}

	/**
	 * The question is recorded before the ads manager advances to the next one.
	 */
	@Override
	public void setQuestion(Question q) {
		this.noAdsManager.recordQuestion(q);
		this.noAdsManager.nextQuestion();
	}

	@Override
	public void setListener(PurchaseListener listener) {
		this.purchaseCallback = listener;
	}

	/**
	 * A new payload is generated for each request and kept for matchesPendingPurchase. The flow's
	 * result comes back through onActivityResult with request code 10001.
	 */
	@Override
	public void requestPurchase(String sku) {
		this.pendingPurchasePayload = new PayloadGenerator(this).generate();
		this.billingHelper.launchPurchaseFlow(this, sku, 10001, this.purchaseFinishedListener,
				pendingPurchasePayload);
	}

	@Override
	public GoogleApiClient getApiClient() {
		return super.getApiClient();
	}

	@Override
	public SoundPlayer getSoundPlayer() {
		return this.soundPlayer;
	}

	/**
	 * commitAllowingStateLoss lets the swap go ahead even after the activity state has been saved.
	 */
	@Override
	public void onPause2() {
		Fragment fragment = new GamePlayFragment();

		FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();
		tx.setTransition(8194); // close transition
		tx.replace(R.id.content_frame, fragment);
		tx.commitAllowingStateLoss();
	}

	/**
	 * All ads are hidden first, then shown again by level. With a jump limit of 10, level 9 shows
	 * an interstitial, level 10 or higher shows ads, and below 9 ads stay hidden.
	 */
	@Override
	public void onResume2() {

		int level = this.gameController.getState().getLevel();
		int levelLimit = GameState.getJumpLimit();
		noAdsManager.hideAds();

		if (level == (levelLimit - 1)) {
			noAdsManager.showInterstitial(this);
		} else if (level >= levelLimit) {
			noAdsManager.showAds();
		}

	}

	@Override
	public boolean hasBalance() {
		return noAdsManager.isRewardReady();
	}


	@Override
	public void onGuestsHelpUsed() {
		noAdsManager.showReward();
	}

	@Override
	public void onAudienceHelpUsed() {

		Fragment fragment = new TransitionFragment();

		FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();
		tx.setTransition(4097); // open transition
		tx.replace(R.id.content_frame, fragment);
		tx.commitAllowingStateLoss();
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public void onPurchaseCompleted() {
		Fragment fragment = new GamePlayFragment();
		FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();
		tx.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_left);
		tx.replace(R.id.content_frame, fragment, fragment.toString());
		tx.commit();
	}

	/**
	 * Returns purchaseInProgress.
	 */
	@Override
	public boolean isStoreReady() {

		return this.purchaseInProgress;
	}

	/**
	 * super receives the result only when a billing helper exists and declines it. With no helper
	 * the result is logged as handled and dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("SDM", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (this.billingHelper != null && !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("SDM", "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * super is not called, so Back never closes this activity by itself. Only a fragment in
	 * content_frame that implements ActionCallback reacts to it.
	 */
	@Override
	public void onBackPressed() {

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

		if (fragment instanceof ActionCallback) {
			((ActionCallback) fragment).execute();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * noAdsManager is attached before the state check, so it is attached even when the activity
	 * then finishes. setContentView must come before the fragment transaction because the
	 * transaction targets content_frame.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.noAdsManager = NoAdsManager.getInstance(this);
		this.noAdsManager.attachToActivity(this);

		this.setContentView(R.layout.activity_gameplay_container);

		if (GameController.getInstance(this).getState() == null) {
			finish();
		} else {

			this.gameController = GameController.getInstance(this);
			this.soundPlayer = SoundPlayer.getInstance(this);
			this.noAdsManager.prepareAds(this);
			this.noAdsManager.loadAds(this);

			this.initBilling();

			Fragment fragment = new TransitionFragment();
			fragment.setArguments(new Bundle());
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.setTransition(4097); // open transition
			ft.replace(R.id.content_frame, fragment);
			ft.commit();

			GamePlayContainerActivity.this.installCrashHandler();
		}

	}

	/**
	 * If dispose throws, billingHelper stays set and purchaseInProgress keeps its value.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.billingHelper != null) {
			try {
				this.billingHelper.dispose();
				this.billingHelper = null;
				this.purchaseInProgress = false;
			} catch (Exception ex) {
				Log.w("SDM", "Could not dispose IabHelper: " + ex.getMessage());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.soundPlayer != null) {
			this.soundPlayer.stopAll();
		}
	}

	/**
	 * Finishes again if GameController has lost its state since onCreate. Ads resume only when the
	 * manager was set in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (GameController.getInstance(this).getState() == null) {
			finish();
		} else if (this.noAdsManager != null) {
			this.noAdsManager.resumeAds(this);

		}

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * False while billing is missing. Otherwise it reports whether the helper has an async
	 * operation running.
	 */
	@Override
	public boolean isPurchaseRunning() {
		return (this.billingHelper != null && this.billingHelper.isAsyncInProgress());
	}

	@Override
	public Inventory getCurrencyList() {
		return this.inventory;
	}

	/**
	 * True only while signed in to game services.
	 */
	@Override
	public boolean isGamesAvailable() {
		if (super.isSignedIn()) {
			return true;
		}
		return false;
	}

}
