package dj.dd.voicelockscreen.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import dj.dd.voicelockscreen.broadcasts.BroadcastForVoiceLock;

public class ServiceForVoiceLock extends Service {


    BroadcastReceiver screenReceiver;
    KeyguardManager.KeyguardLock keyguardlock;
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        // The keyguard is turned off as soon as the service is created, and back on when it is
        // destroyed.
        KeyguardManager keyguardmanager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        keyguardlock = keyguardmanager.newKeyguardLock("IN");
        keyguardlock.disableKeyguard();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A start command must have run before the service is destroyed.
        unregisterReceiver(screenReceiver);
        keyguardlock.reenableKeyguard();
        super.onDestroy();
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new BroadcastForVoiceLock();
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        if (screenReceiver == null) {
            screenReceiver = new BroadcastForVoiceLock();
            registerReceiver(screenReceiver, filter);
        }
        // START_STICKY lets the system recreate the service after it is killed. It then calls this
        // again, possibly with a null intent; the receiver is registered once per service.
        return START_STICKY;
    }
}
