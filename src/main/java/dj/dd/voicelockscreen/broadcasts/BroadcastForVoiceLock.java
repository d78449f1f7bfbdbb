package dj.dd.voicelockscreen.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dj.dd.voicelockscreen.activity.VoiceLockScreen;

/**
 * Registered by ServiceForVoiceLock for the screen turning off and on: shows VoiceLockScreen,
 * unless a call is on.
 */
public class BroadcastForVoiceLock extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!VoiceLockScreen.isInCall) {
            Intent lockIntent = new Intent(context, VoiceLockScreen.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
        }
    }
}
