package com.bribevan.androidradio.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for ApplicationModule.provideApplicationScope. It takes no inputs, so one shared factory
 * serves every caller; each get() asks the module again.
 */
public final class ApplicationModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {

    @Override
    public CoroutineScope get() {
        return provideApplicationScope();
    }

    public static ApplicationModule_ProvideApplicationScopeFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineScope provideApplicationScope() {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideApplicationScope());
    }

    private static final class InstanceHolder {
        private static final ApplicationModule_ProvideApplicationScopeFactory INSTANCE = new ApplicationModule_ProvideApplicationScopeFactory();
    }

}
