package br.com.privivia.sdm.billing;

/**
 * The outcome of a billing request, handed to the inventory, purchase and consume listeners.
 */
public class BillingResult {
}
