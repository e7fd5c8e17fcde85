/*
 * Fills three fields of a SettingsFragment from providers held since construction: its
 * SettingsViewModel.Factory, PreferenceSettingsManager and SearchUseCase. injectMembers resolves
 * each provider and hands the value to a matching static inject method that assigns the field
 * directly. Because these methods write the fields directly, those fields in SettingsFragment must
 * not be private.
 */
package com.bribevan.androidradio.settings.ui.view;

import com.bribevan.androidradio.search.domain.SearchUseCase;
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsViewModel.Factory> viewModelFactoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  public SettingsFragment_MembersInjector(
      Provider<SettingsViewModel.Factory> viewModelFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsViewModel.Factory> viewModelFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    return new SettingsFragment_MembersInjector(viewModelFactoryProvider, preferenceSettingsManagerProvider, searchUseCaseProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fields are set one at a time in this order. If a later provider throws, the fields already
    // set stay assigned and the remaining ones stay untouched.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectSearchUseCase(instance, searchUseCaseProvider.get());
  }

  public static void injectViewModelFactory(SettingsFragment instance,
      SettingsViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Each static inject method can be called on its own, for example to set one field by hand
   * without touching the other two.
   */
  public static void injectPreferenceSettingsManager(SettingsFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectSearchUseCase(SettingsFragment instance,
      SearchUseCase searchUseCase) {
    instance.searchUseCase = searchUseCase;
  }
}
