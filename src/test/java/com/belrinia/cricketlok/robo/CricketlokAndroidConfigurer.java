package com.belrinia.cricketlok.robo;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plugin (found through META-INF/services/org.robolectric.config.AndroidConfigurer):
 * android-all ships a partial legacy org.apache.http (conn.ssl.SSLSocketFactory etc.) that the sandbox
 * class loader prefers over httpclient 4.5.x; load org.apache.http.* from the normal class path instead.
 */
public class CricketlokAndroidConfigurer extends AndroidConfigurer {
    public CricketlokAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
