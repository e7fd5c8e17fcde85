/*
 * Supplies an OkHttp Interceptor to Dagger by calling the module's provideLocationInterceptor with
 * a settings manager taken from a provider. get() resolves that provider and forwards both
 * arguments to the static method. The static method can also be called directly with a module and
 * a manager, without building a factory.
 */
package com.bribevan.androidradio.dagger;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Builds the location interceptor from the settings manager each time get() is called. The component
 * caches the result, so the module method runs once there.
 */
public final class NetworkModule_ProvideLocationInterceptorFactory
implements Factory<Interceptor> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    /**
     * Holding the provider rather than the manager means the settings manager is fetched only when
     * get() runs, not when the factory is built.
     */
    private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideLocationInterceptorFactory(NetworkModule module,
        Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
        this.module = module;
        this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideLocationInterceptorFactory create(NetworkModule module,
        Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
        return new NetworkModule_ProvideLocationInterceptorFactory(module,
            preferenceSettingsManagerProvider);
    }

    public static Interceptor provideLocationInterceptor(NetworkModule instance,
        PreferenceSettingsManager preferenceSettingsManager) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so a null interceptor never reaches a caller.
        return Preconditions
            .checkNotNullFromProvides(
                instance.provideLocationInterceptor(preferenceSettingsManager));
    }

    @Override
    public Interceptor get() {
        // Each call asks the provider again, so which manager instance arrives depends on that
        // provider's own scoping.
        return provideLocationInterceptor(module, preferenceSettingsManagerProvider.get());
    }

}
