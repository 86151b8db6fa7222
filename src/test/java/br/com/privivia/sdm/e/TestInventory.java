package br.com.privivia.sdm.e;

import org.json.JSONException;

/** An inventory as the billing query fills it, for the store dialog's host. */
public final class TestInventory {

    public static Inventory of(String... skuJson) throws JSONException {
        Inventory inventory = new Inventory();
        for (String json : skuJson) {
            inventory.addSku(new SkuDetails("inapp", json));
        }
        return inventory;
    }
}
