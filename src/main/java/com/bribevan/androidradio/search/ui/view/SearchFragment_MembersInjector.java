/*
 * Fills two fields of an existing SearchFragment, the media browse view model factory and the
 * preference settings manager, from providers held since construction. injectMembers resolves each
 * provider and passes the value to a static injector that assigns the field directly.
 */
package com.bribevan.androidradio.search.ui.view;

import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public SearchFragment_MembersInjector(
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.mediaBrowseVMFactoryProvider = mediaBrowseVMFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new SearchFragment_MembersInjector(mediaBrowseVMFactoryProvider, prefProvider);
  }

  /**
   * The media browse factory is set before pref, so if resolving pref throws, the fragment is left
   * with only the first field filled.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    injectMediaBrowseVMFactory(instance, mediaBrowseVMFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectMediaBrowseVMFactory(SearchFragment instance,
      MediaBrowseViewModel.Factory mediaBrowseVMFactory) {
    instance.mediaBrowseVMFactory = mediaBrowseVMFactory;
  }

  /**
   * Needs pref to be visible to this package, since it is assigned directly.
   */
  public static void injectPref(SearchFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
