/*
 * Contract the store dialog's activity must fulfil: it exposes the currency inventory, reports
 * whether game services, the store and a running purchase allow buying, and accepts a listener and
 * purchase requests.
 */
package br.com.privivia.sdm.presentation.dialogs;

import br.com.privivia.sdm.e.Inventory;

public interface InAppStoreHost
{
    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    public Inventory getCurrencyList();

    public boolean isGamesAvailable();

    public boolean isPurchaseRunning();

    public boolean isStoreReady();

    public void requestPurchase( String productId );

    public void setListener( PurchaseListener listener );
}
