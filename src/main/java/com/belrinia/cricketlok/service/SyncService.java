/*
 * Hands the system the binder of one shared SyncAdapter. The adapter is static and built under a
 * lock in the first onCreate, so each bind gets the same instance.
 */
package com.belrinia.cricketlok.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrinia.cricketlok.adapter.SyncAdapter;

/**
 * The bound service through which the system runs SyncAdapter.
 */
public class SyncService extends Service {

    /**
     * Shared by every instance of this service; stays null until the first onCreate.
     */
    private static SyncAdapter syncAdapter = null;
    private static final Object syncAdapterLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter serves every bind.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having run before any bind.
        return syncAdapter.getSyncAdapterBinder();
    }
}
