package com.bribevan.androidradio.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger factory for ApplicationModule.provideIoDispatcher. It takes no inputs, so one shared factory
 * serves every caller; each get() asks the module again.
 */
public final class ApplicationModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return provideIoDispatcher();
    }

    public static ApplicationModule_ProvideIoDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideIoDispatcher() {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideIoDispatcher());
    }

    private static final class InstanceHolder {
        private static final ApplicationModule_ProvideIoDispatcherFactory INSTANCE = new ApplicationModule_ProvideIoDispatcherFactory();
    }

}
