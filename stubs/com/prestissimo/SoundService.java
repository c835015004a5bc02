package com.prestissimo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvatec.presto.service.IPlayMedia_0_8;

/**
 * Replacement for the outside service com.prestissimo.SoundService, which no registry serves: a
 * service that hands its IPlayMedia_0_8 binder to whoever binds it.
 */
public class SoundService extends Service {
    private final IPlayMedia_0_8.Stub binder = new IPlayMedia_0_8.Stub() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
