package com.nornera.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.android.NorneRaActivity;
import com.nornera.android.ads.core.AdContentView;
import com.nornera.android.ads.core.AdControllerManager;
import com.nornera.android.ads.core.ClickDestination;
import com.nornera.android.ads.core.ContentLoader;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.NotificationAd;
import com.nornera.android.util.ActivityViewFactory;
import com.nornera.android.util.AdClickFragment;
import com.nornera.android.util.AdClickPerformer;
import com.nornera.android.util.AdContentFragment;
import com.nornera.android.util.BaseAdFragment;
import com.nornera.android.util.CloseableAdController;
import com.nornera.android.util.CloseableAdListener;
import com.nornera.android.util.MiniBrowserFragment;
import com.nornera.android.util.StoreImageFragment;

/**
 * The activity of the ad screens (the manifest declares it): a {@link NorneRaActivity} that the methods
 * below start with the factory of the screen to show.
 */
public class AdActivity extends NorneRaActivity
{
	private static final int CLICK = 0, MINI_BROWSER = 1, CONTENT = 2, STORE_IMAGE = 3;

	/**
	 * Creates the screen that the intent names.
	 */
	static class ScreenFactory implements ActivityViewFactory
	{
		private final int screen;
		private final Advertisement ad;
		private final ClickDestination destination;
		private final String url;

		ScreenFactory(int screen, Advertisement ad, ClickDestination destination, String url)
		{
			this.screen = screen;
			this.ad = ad;
			this.destination = destination;
			this.url = url;
		}

		@Override
		public BaseAdFragment onCreateView(Activity activity, Bundle savedInstanceState)
		{
			switch(screen)
			{
				case CLICK:
					return AdClickFragment.newInstance(ad, destination);
				case MINI_BROWSER:
					return MiniBrowserFragment.newInstance(url);
				case STORE_IMAGE:
					return StoreImageFragment.newInstance(url);
				default:
					return AdContentFragment.newInstance();
			}
		}
	}

	private static Intent createIntent(Context context, ScreenFactory factory)
	{
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("Y2Y500DEYHIFAYWWFDWC", factory);
		if(!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * The intent of the screen that performs a click on the ad and registers it.
	 */
	public static Intent createClickIntent(Context context, Advertisement ad, ClickDestination destination)
	{
		return createIntent(context, new ScreenFactory(CLICK, ad, destination, null));
	}

	/**
	 * Opens the click screen when the click can be performed.
	 *
	 * @return false when nothing can open the ad's destination.
	 */
	public static boolean startActivityToManageAdClick(Context context, Advertisement ad, ClickDestination destination)
	{
		if(!AdClickPerformer.performClick(context, ad, destination))
		{
			return false;
		}
		context.startActivity(createClickIntent(context, ad, destination));
		return true;
	}

	public static void startActivityToShowAdContentInMiniBrowser(Context context, String url)
	{
		context.startActivity(createIntent(context, new ScreenFactory(MINI_BROWSER, null, null, url)));
	}

	public static void startActivityToStorePicture(Context context, String url)
	{
		context.startActivity(createIntent(context, new ScreenFactory(STORE_IMAGE, null, null, url)));
	}

	/**
	 * Shows the content of a notification ad on the ad content screen, with a close button.
	 */
	public static void startActivityToShowNotificationAd(Context context, NotificationAd ad)
	{
		NotificationAdScreen screen = new NotificationAdScreen();
		AdContentView view = new AdContentView(context.getApplicationContext());
		view.setCloseEnabled(true);
		view.loadFrom(ad, screen);
		AdControllerManager.getInstance().setCloseableAdController(new CloseableAdController(view, screen));
		context.startActivity(createIntent(context, new ScreenFactory(CONTENT, null, null, null)));
	}

	/**
	 * Closes the notification ad's screen when its content is closed or fails.
	 */
	private static class NotificationAdScreen implements ContentLoader.Listener, CloseableAdListener
	{
		private Activity activity;

		@Override
		public void onAttach(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClose()
		{
			if(activity != null)
			{
				activity.finish();
			}
		}

		@Override
		public void onAdError(AdError error)
		{
			onClose();
		}

		@Override
		public void onAdLoaded(Advertisement ad)
		{
		}

		@Override
		public void onClick()
		{
		}

		@Override
		public boolean isTracked(Advertisement ad)
		{
			return false;
		}

		@Override
		public void onStart()
		{
		}

		@Override
		public boolean canGoBack()
		{
			return false;
		}
	}
}
