package br.com.privivia.sdm.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.BillingServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.privivia.sdm.e.Inventory;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    @Test
    public void setsUpListsTheCoinPacksAndAnUnpaidPurchaseIsRefused() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        BillingServiceHost.install(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper helper = new BillingHelper(activity, "");
        List<Object> answers = new ArrayList<Object>();

        helper.startSetup(answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((BillingResult) answers.get(0)).isSuccess());

        helper.queryInventoryAsync(true, Arrays.asList(ProductIds.SKUS), (result, inventory) -> answers.add(inventory));
        assertTrue(helper.isAsyncInProgress());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Inventory inventory = (Inventory) answers.get(1);
        assertEquals("R$ 6,99", inventory.getSku("currency_2000").getPrice());
        assertNull(inventory.getPurchase("currency_2000"));

        helper.launchPurchaseFlow(activity, "currency_2000", 10001, (result, purchase) -> answers.add(result), "payload");
        BillingResult refused = (BillingResult) answers.get(2);
        assertTrue(refused.isFailure());
        assertEquals("BillingResult: Unable to buy item currency_2000. (response: 6)", refused.toString());
        assertFalse(helper.isAsyncInProgress());
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        helper.dispose();
    }
}
