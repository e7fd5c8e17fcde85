package com.bribevan.androidradio.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger factory for ApplicationModule.provideMainDispatcher. It takes no inputs, so one shared factory
 * serves every caller; each get() asks the module again.
 */
public final class ApplicationModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return provideMainDispatcher();
    }

    public static ApplicationModule_ProvideMainDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideMainDispatcher() {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideMainDispatcher());
    }

    private static final class InstanceHolder {
        private static final ApplicationModule_ProvideMainDispatcherFactory INSTANCE = new ApplicationModule_ProvideMainDispatcherFactory();
    }

}
