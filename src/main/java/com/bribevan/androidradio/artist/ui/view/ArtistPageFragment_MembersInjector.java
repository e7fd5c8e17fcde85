/*
 * Fills the three injected fields of an ArtistPageFragment from Dagger providers. create wraps
 * three providers in an injector. injectMembers takes one value from each provider and passes it
 * to the matching static inject method, which writes the fragment's field directly. The static
 * inject methods can also be called alone to set a single field without going through the
 * providers.
 */
package com.bribevan.androidradio.artist.ui.view;

import com.bribevan.androidradio.artist.viewmodel.ArtistPageFragmentViewModel;
import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistPageFragment_MembersInjector implements MembersInjector<ArtistPageFragment> {
  private final Provider<ArtistPageFragmentViewModel.Factory> factoryProvider;

  private final Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public ArtistPageFragment_MembersInjector(
      Provider<ArtistPageFragmentViewModel.Factory> factoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.factoryProvider = factoryProvider;
    this.mediaBrowseVMFactoryProvider = mediaBrowseVMFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<ArtistPageFragment> create(
      Provider<ArtistPageFragmentViewModel.Factory> factoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new ArtistPageFragment_MembersInjector(factoryProvider, mediaBrowseVMFactoryProvider, prefProvider);
  }

  /**
   * Calls get() on each provider at injection time, so the fragment gets a shared object only if
   * that provider's binding is scoped. The fragment must already be constructed, because injection
   * only assigns fields and never creates it.
   */
  @Override
  public void injectMembers(ArtistPageFragment instance) {
    injectFactory(instance, factoryProvider.get());
    injectMediaBrowseVMFactory(instance, mediaBrowseVMFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectFactory(ArtistPageFragment instance,
      ArtistPageFragmentViewModel.Factory factory) {
    // This is a plain field write with no null check, so the fragment's factory field must be
    // visible to this package rather than private.
    instance.factory = factory;
  }

  public static void injectMediaBrowseVMFactory(ArtistPageFragment instance,
      MediaBrowseViewModel.Factory mediaBrowseVMFactory) {
    instance.mediaBrowseVMFactory = mediaBrowseVMFactory;
  }

  public static void injectPref(ArtistPageFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
