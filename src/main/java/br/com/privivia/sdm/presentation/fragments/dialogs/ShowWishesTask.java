/*
 * Posted one second after a wish is tapped, it moves on to showWishResult.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

class ShowWishesTask implements Runnable {

    final GenieDialog genie;

    ShowWishesTask(final GenieDialog genie) {
        this.genie = genie;
    }

    @Override
    public void run() {
        genie.showWishResult();
    }
}
