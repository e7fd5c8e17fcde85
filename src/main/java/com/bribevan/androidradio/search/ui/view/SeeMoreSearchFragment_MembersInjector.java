/*
 * Fills three fields of an existing SeeMoreSearchFragment: the media browse view model factory,
 * the SeeMoreSearchViewModel factory and the preference settings manager. The providers come in
 * through the constructor or create in that same order, and injectMembers resolves each one and
 * hands it to its static injector, which writes the field directly.
 */
package com.bribevan.androidradio.search.ui.view;

import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.search.ui.viewmodel.SeeMoreSearchViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeMoreSearchFragment_MembersInjector implements MembersInjector<SeeMoreSearchFragment> {
  private final Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider;

  private final Provider<SeeMoreSearchViewModel.Factory> factoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public SeeMoreSearchFragment_MembersInjector(
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<SeeMoreSearchViewModel.Factory> factoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.mediaBrowseVMFactoryProvider = mediaBrowseVMFactoryProvider;
    this.factoryProvider = factoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<SeeMoreSearchFragment> create(
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<SeeMoreSearchViewModel.Factory> factoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new SeeMoreSearchFragment_MembersInjector(mediaBrowseVMFactoryProvider, factoryProvider, prefProvider);
  }

  /**
   * Injection order is mediaBrowseVMFactory, then factory, then pref; a provider that throws stops
   * the sequence and leaves the later fields as they were.
   */
  @Override
  public void injectMembers(SeeMoreSearchFragment instance) {
    injectMediaBrowseVMFactory(instance, mediaBrowseVMFactoryProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectMediaBrowseVMFactory(SeeMoreSearchFragment instance,
      MediaBrowseViewModel.Factory mediaBrowseVMFactory) {
    instance.mediaBrowseVMFactory = mediaBrowseVMFactory;
  }

  /**
   * Stores the SeeMoreSearchViewModel.Factory in the field named factory, which must be reachable
   * from this package; callers can use this to set the field without going through the providers.
   */
  public static void injectFactory(SeeMoreSearchFragment instance,
      SeeMoreSearchViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectPref(SeeMoreSearchFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
