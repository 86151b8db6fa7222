/*
 * Reveals a string in a TextView one character at a time. onPreExecute clears and shows the view.
 * The background loop advances charIndex and publishes progress every 40 ms, and each progress
 * update on the main thread shows the text up to charIndex. When typing ends and stopRepeat is
 * true, the given animation's repeat count is set to Animation.ABSOLUTE.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class TypewriterTask extends AsyncTask<Void, Integer, Void>
{
    final GuruHelpDialog owner;
    final TextView textView;
    final String fullText;
    final Animation animation;
    final boolean stopRepeat;
    /**
     * Incremented on the worker thread and read on the main thread by showTypedText, which uses
     * this field rather than the published values.
     */
    int charIndex;

    TypewriterTask( GuruHelpDialog owner, TextView textView, String fullText, Animation animation, boolean stopRepeat )
    {
        super();
        this.charIndex = 0;
        this.owner = owner;
        this.textView = textView;
        this.fullText = fullText;
        this.animation = animation;
        this.stopRepeat = stopRepeat;
    }

    //==============================================================================
    // Funcoes privadas
    //==============================================================================
    protected Void typeInBackground( Void... params )
    {
        // For "Hi" the loop publishes 1 and then 2, sleeping 40 ms after each, so a string of n
        // characters takes about n × 40 ms; an empty string publishes nothing.
        while ( this.charIndex < this.fullText.length() )
        {
            this.publishProgress( ++this.charIndex );
            try
            {
                Thread.sleep( 40 );
            }
            catch ( InterruptedException e )
            {
            }
        }
        return null;
    }

    protected void finishTyping( Void result )
    {
        // Only changes the animation when one was given and stopRepeat is set; otherwise the
        // animation keeps its repeat count.
        if ( this.animation != null && this.stopRepeat )
        {
            this.animation.setRepeatCount( Animation.ABSOLUTE );
        }

        super.onPostExecute( result );
    }

    protected void showTypedText( Integer... values )
    {
        // With charIndex 3 the view shows the first three characters; charIndex never exceeds the
        // length, so the substring stays in range.
        this.textView.setText( this.fullText.substring( 0, this.charIndex ) );
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    protected Void doInBackground( Void... params )
    {
        return this.typeInBackground( params );
    }

    @Override
    protected void onPostExecute( Void result )
    {
        this.finishTyping( result );
    }

    @Override
    protected void onPreExecute()
    {
        // Clearing before the task starts means a reused view never briefly shows old text ahead
        // of the first update.
        this.textView.setText( "" );
        this.textView.setVisibility( View.VISIBLE );

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate( Integer... values )
    {
        this.showTypedText( values );
    }
}
