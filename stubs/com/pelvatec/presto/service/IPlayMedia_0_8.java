package com.pelvatec.presto.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Replacement for the outside service interface IPlayMedia_0_8, which no registry serves: the
 * binder type only, as the app calls none of its members.
 */
public interface IPlayMedia_0_8 extends IInterface {

    abstract class Stub extends Binder implements IPlayMedia_0_8 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
