/*
 * Builds PreferenceSettingsManager instances from three injected providers: the context, the app
 * coroutine scope and the JSON codec. create() wraps the providers in a factory, and get() pulls a
 * value from each provider at call time and passes them to newInstance(), which calls the
 * constructor directly. Because the factory holds providers rather than values, nothing is
 * resolved until get() runs.
 */
package com.bribevan.androidradio.settings.ui.view;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

/**
 * Dagger factory for PreferenceSettingsManager. Each get() builds a new manager; the component
 * keeps one.
 */
public final class PreferenceSettingsManager_Factory implements Factory<PreferenceSettingsManager> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final Provider<Context> contextProvider;

    private final Provider<CoroutineScope> appScopeProvider;

    private final Provider<Json> jsonProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public PreferenceSettingsManager_Factory(Provider<Context> contextProvider,
        Provider<CoroutineScope> appScopeProvider, Provider<Json> jsonProvider) {
        this.contextProvider = contextProvider;
        this.appScopeProvider = appScopeProvider;
        this.jsonProvider = jsonProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static PreferenceSettingsManager_Factory create(Provider<Context> contextProvider,
        Provider<CoroutineScope> appScopeProvider, Provider<Json> jsonProvider) {
        return new PreferenceSettingsManager_Factory(contextProvider, appScopeProvider, jsonProvider);
    }

    public static PreferenceSettingsManager newInstance(Context context, CoroutineScope appScope,
        Json json) {
        return new PreferenceSettingsManager(context, appScope, json);
    }

    @Override
    public PreferenceSettingsManager get() {
        // Providers are read in constructor order (context, scope, Json), and each get() asks
        // every provider again, so a provider that returns new objects yields a manager with new
        // dependencies.
        return newInstance(contextProvider.get(), appScopeProvider.get(), jsonProvider.get());
    }

}
