/*
 * Sets three fields on an ArtistMediaItemsFragment: a media browse view model factory, an artist
 * media items view model factory and a preference manager. injectMembers resolves each provider
 * once per call and assigns the values through the static inject methods in a fixed order. The
 * fields are assigned directly, so they cannot be private in the fragment. The static setters let
 * other injection code set a single field without building this injector.
 */
package com.bribevan.androidradio.artist.ui.view;

import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsViewModel;
import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistMediaItemsFragment_MembersInjector implements MembersInjector<ArtistMediaItemsFragment> {
  private final Provider<MediaBrowseViewModel.Factory> browserFactoryProvider;

  private final Provider<ArtistMediaItemsViewModel.Factory> factoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public ArtistMediaItemsFragment_MembersInjector(
      Provider<MediaBrowseViewModel.Factory> browserFactoryProvider,
      Provider<ArtistMediaItemsViewModel.Factory> factoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.browserFactoryProvider = browserFactoryProvider;
    this.factoryProvider = factoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<ArtistMediaItemsFragment> create(
      Provider<MediaBrowseViewModel.Factory> browserFactoryProvider,
      Provider<ArtistMediaItemsViewModel.Factory> factoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new ArtistMediaItemsFragment_MembersInjector(browserFactoryProvider, factoryProvider, prefProvider);
  }

  /**
   * Works on an existing fragment instance and overwrites all three fields with fresh provider
   * values each time it is called.
   */
  @Override
  public void injectMembers(ArtistMediaItemsFragment instance) {
    injectBrowserFactory(instance, browserFactoryProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectBrowserFactory(ArtistMediaItemsFragment instance,
      MediaBrowseViewModel.Factory browserFactory) {
    // Plain field assignment with no null check, so a null argument leaves the field null.
    instance.browserFactory = browserFactory;
  }

  public static void injectFactory(ArtistMediaItemsFragment instance,
      ArtistMediaItemsViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectPref(ArtistMediaItemsFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
