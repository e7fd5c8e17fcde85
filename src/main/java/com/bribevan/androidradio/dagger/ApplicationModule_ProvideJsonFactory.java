package com.bribevan.androidradio.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

/**
 * Dagger factory for ApplicationModule.provideJson. It takes no inputs, so one shared factory
 * serves every caller; each get() asks the module again.
 */
public final class ApplicationModule_ProvideJsonFactory implements Factory<Json> {

    @Override
    public Json get() {
        return provideJson();
    }

    public static ApplicationModule_ProvideJsonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Json provideJson() {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideJson());
    }

    private static final class InstanceHolder {
        private static final ApplicationModule_ProvideJsonFactory INSTANCE = new ApplicationModule_ProvideJsonFactory();
    }

}
