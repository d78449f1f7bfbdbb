/*
 * Broadcast receiver that keeps the static VoiceLockScreen.isInCall flag in step with calls. When
 * enable_lock is false or unset, it first marks a call and clears the flag only when a
 * non-outgoing broadcast finds the phone idle. When enable_lock is true it acts only while
 * VoiceLockScreen.isActive: an outgoing-call broadcast marks a call, and otherwise ringing or
 * off-hook sets the flag and idle clears it.
 */
package dj.dd.voicelockscreen.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import dj.dd.voicelockscreen.activity.VoiceLockScreen;

public class IncomingCall extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing enable_lock reads as false and takes this branch.
        if (context.getSharedPreferences("voice_recognition_preference", 0)
                .getBoolean("enable_lock", false) == false) {
            // Set before the state check, e.g. a ringing or off-hook phone keeps it true, and an
            // outgoing-call broadcast never reaches the check.
            VoiceLockScreen.isInCall = true;
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                TelephonyManager telephony = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The state comes from TelephonyManager at receipt time, not from the intent's
                // extras.
                switch (telephony.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        VoiceLockScreen.isInCall = false;
                        break;
                }

            }
        } else {
            // While the lock screen is inactive, this branch leaves isInCall unchanged.
            if (VoiceLockScreen.isActive) {
                if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    TelephonyManager telephony = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    switch (telephony.getCallState()) {
                        // RINGING falls through to OFFHOOK, so both count as being in a call.
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            VoiceLockScreen.isInCall = true;
                            try {
                                boolean listening = VoiceLockScreen.isListening;
                            } catch (IllegalArgumentException stopException) {
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            VoiceLockScreen.isInCall = false;
                            try {
                                boolean listening = VoiceLockScreen.isListening;
                            } catch (IllegalStateException startException) {
                            }
                            break;
                    }

                } else {
                    VoiceLockScreen.isInCall = true;
                    try {
                        boolean listening = VoiceLockScreen.isListening;
                    } catch (IllegalArgumentException stopException) {
                    }
                }
            }
        }
    }
}
