package com.pelvatec.prestoclient;

public final class R {
    public static final class string {
        /**  Default application name  */
        public static final int app_name=0x7f070033;
    }
}
