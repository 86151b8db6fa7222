/*
 * Callback taking a product id; the store dialog hands it to its host right before each purchase
 * request.
 */
package br.com.privivia.sdm.presentation.dialogs;

public interface PurchaseListener
{
    //==============================================================================
    // Funcoes publicas
    //==============================================================================
    public void onPurchaseRequested( String productId );
}
