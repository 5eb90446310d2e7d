/*
 * onBind returns null, so binding yields no binder; the service can only be started and stopped.
 */
package com.valrira.sseesprint.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The small-window playback service. VideoDetailActivity stops it when full playback starts; it
 * offers no binding.
 */
public class SmallVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
