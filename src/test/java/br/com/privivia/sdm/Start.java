package br.com.privivia.sdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import br.com.privivia.sdm.f.TestGameServer;
import br.com.privivia.sdm.game.ui.TestSounds;

import com.android.vending.billing.BillingServiceHost;

/**
 * The game's start (README "Start"): does the host's part (the game server stand-in, the billing service, the sounds'
 * media info), opens MainActivity, or the activity given by -Dactivity, under Robolectric, prints the texts and
 * buttons that the screen shows and, in Robolectric's native graphics mode (-Drobolectric.graphicsMode=NATIVE), writes
 * its picture to target/start-{activity}.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void run() throws Exception {
		TestGameServer.get();
		Application app = RuntimeEnvironment.getApplication();
		BillingServiceHost.install(app);
		TestSounds.register(app);
		String name = System.getProperty("activity", "MainActivity");
		Class<? extends Activity> type = Class.forName(name.contains(".") ? name
				: "br.com.privivia.sdm.presentation." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println(type.getSimpleName() + " shows:");
		print(screen);
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
			System.out.println("no picture: Robolectric draws only in its native graphics mode (-Drobolectric.graphicsMode=NATIVE), which it has for x86-64 Linux, macOS and Windows");
			return;
		}
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start-" + type.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture (" + screen.getWidth() + "x" + screen.getHeight() + ") written to " + png);
	}

	/** One line for each shown text, and for each button: its class, id and text or content description. */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		boolean button = view.isClickable() && (view instanceof TextView || view instanceof ImageView);
		if ((text != null && text.length() > 0) || button) {
			String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "-";
			System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": "
					+ (text != null && text.length() > 0 ? "\"" + text + "\"" : "[" + view.getContentDescription() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
