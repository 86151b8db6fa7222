/*
 * Passes every broadcast this receiver gets to a delegate, which it creates on the first broadcast
 * and keeps in the receiver instance.
 */
package com.nornera.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} that forwards every received broadcast to the SDK's
 * {@link ReceiverDelegate}.
 */
public class NorneRaReceiver extends BroadcastReceiver
{

//==============================================================================================
// Private Fields
//==============================================================================================

    private ReceiverDelegate mReceiverHandler;

//==============================================================================================
// Public Methods
//==============================================================================================

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The class-wide lock guards only the lazy creation, so the delegate is created at most
        // once per instance even under concurrent calls.
        synchronized (NorneRaReceiver.class)
        {
            if (mReceiverHandler == null)
                mReceiverHandler = ReceiverDelegate.getInstance().create();
        }

        // The delegate is called outside the lock, so handling broadcasts is not serialized here.
        mReceiverHandler.onReceive(context, intent);
    }

}
