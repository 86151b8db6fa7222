/*
 * Shows three currency packs whose titles and prices come from the host activity's product list,
 * and passes a purchase of the chosen SKU to that host. v0 rejects any context that is not a
 * GamePlayFragment.GameActivityHost, and the casts in purchaseItem and populatePrices depend on
 * that check. Each buy handler calls purchaseItem with its fixed SKU. purchaseItem runs a chain of
 * host checks and shows a toast for the first one that fails, or else calls host.purchaseItem.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.fragment.GamePlayFragment;

import t1.StoreProduct;
import t1.StoreProductFinder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class InAppStoreDialog extends BaseDialogFragment {
    @BindView(R.id.txtviewInAppItem1Title)
    TextView mTxtViewInAppItem1Title;
    @BindView(R.id.txtviewInAppItem2Title)
    TextView mTxtViewInAppItem2Title;
    @BindView(R.id.txtviewInAppItem3Title)
    TextView mTxtViewInAppItem3Title;
    @BindView(R.id.btnInAppItem1Price)
    Button mBtnInAppItem1Price;
    @BindView(R.id.btnInAppItem2Price)
    Button mBtnInAppItem2Price;
    @BindView(R.id.btnInAppItem3Price)
    Button mBtnInAppItem3Price;

    @Override
    public Dialog b2(Bundle arg0) {
        Dialog result = createDialog(R.layout.dialog_inapp_store, LayoutSize.MATCH_MIN_WIDTH);
        ButterKnife.bind(this, result);

        populatePrices();

        return result;
    }

    @Override
    public void v0(Context context) {
        super.v0(context);

        // Failing at attach time means a wrong host is reported at once, rather than as a
        // ClassCastException on a later click.
        if (!(context instanceof GamePlayFragment.GameActivityHost)) {
            throw new IllegalArgumentException("Activity is not an instance from InAppContract");
        }
    }

    @OnClick
    void buyItemOne() {
        // These SKU strings must match those in populatePrices, so that each row's price belongs
        // to the pack it buys.
        purchaseItem("currency_1000");
    }

    @OnClick
    void buyItemTwo() {
        purchaseItem("currency_2000");
    }

    @OnClick
    void buyItemThree() {
        purchaseItem("currency_5000");
    }

    private void purchaseItem(String sku) {
        // No toast is possible on this path, since a null o() leaves no context to show one in.
        if (o() == null || !g0()) {
            return; // Dialog is invalid
        }

        GamePlayFragment.GameActivityHost host = (GamePlayFragment.GameActivityHost) o();
        // The checks run in a fixed order and each returns on failure, so at most one toast
        // appears per click.
        if (!host.isPurchasePending()) {
            Toast.makeText(o(), R.string.no_play_games, Toast.LENGTH_LONG).show();
            return;
        }

        if (!host.isBillingReady()) {
            Toast.makeText(o(), R.string.inapp_store_not_initialized, Toast.LENGTH_LONG).show();
            return;
        }

        if (host.isStoreAvailable()) {
            Toast.makeText(o(), R.string.inapp_store_async_inprogress, Toast.LENGTH_LONG).show();
            return;
        }

        // This is reached only when every earlier check let it through, and a new StoreProduct is
        // built from the bare SKU.
        host.purchaseItem(new StoreProduct(sku));
    }

    private void populatePrices() {
        // Fill the items with the products known to the host
        GamePlayFragment.GameActivityHost host = (GamePlayFragment.GameActivityHost) x1();
        final List<StoreProduct> prds = host.getPurchases();
        // An empty list leaves the titles and prices the layout defines.
        if (prds.isEmpty()) {
            return;
        }

        StoreProduct product;

        // Get the item 1 and populate with data from store
        product = StoreProductFinder.find(prds, "currency_1000");
        // Row 1 reads the currency_1000 product; rows 2 and 3 follow the same pattern with their
        // own SKUs.
        mTxtViewInAppItem1Title.setText(product.getTitle());
        mBtnInAppItem1Price.setText(product.getPrice());

        // Get the item 2 and populate with data from store
        product = StoreProductFinder.find(prds, "currency_2000");
        mTxtViewInAppItem2Title.setText(product.getTitle());
        mBtnInAppItem2Price.setText(product.getPrice());

        // Get the item 3 and populate with data from store
        product = StoreProductFinder.find(prds, "currency_5000");
        mTxtViewInAppItem3Title.setText(product.getTitle());
        mBtnInAppItem3Price.setText(product.getPrice());
    }
}
