/*
 * A Robolectric configurer that keeps org.apache.http classes out of Robolectric's instrumenting
 * class loader, so the app's own copies load instead of the ones in android-all. Everything else
 * comes from the default setup that the super call keeps.
 */
package com.lordalio.videotomp3;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Lets the app's httpclient 4.5 classes win over the old org.apache.http classes in android-all.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        // The name is matched as a prefix, so the package and all of its subpackages are excluded.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
