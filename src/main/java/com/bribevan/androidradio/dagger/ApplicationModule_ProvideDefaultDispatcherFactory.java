package com.bribevan.androidradio.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger factory for ApplicationModule.provideDefaultDispatcher. It takes no inputs, so one shared factory
 * serves every caller; each get() asks the module again.
 */
public final class ApplicationModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return provideDefaultDispatcher();
    }

    public static ApplicationModule_ProvideDefaultDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideDefaultDispatcher() {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideDefaultDispatcher());
    }

    private static final class InstanceHolder {
        private static final ApplicationModule_ProvideDefaultDispatcherFactory INSTANCE = new ApplicationModule_ProvideDefaultDispatcherFactory();
    }

}
