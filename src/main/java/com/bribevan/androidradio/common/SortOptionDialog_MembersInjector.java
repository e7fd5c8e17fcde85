/*
 * Injects a PreferenceSettingsManager into a SortOptionDialog that already exists by writing its
 * preferenceSettingsManager field. injectMembers resolves the provider and delegates to the static
 * injectPreferenceSettingsManager, which does the assignment. The dialog must be constructed
 * before injection, and this class sets the field only when one of those two methods is called.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SortOptionDialog_MembersInjector implements MembersInjector<SortOptionDialog> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public SortOptionDialog_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<SortOptionDialog> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new SortOptionDialog_MembersInjector(preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(SortOptionDialog instance) {
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectPreferenceSettingsManager(SortOptionDialog instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    // A plain field write, so the field must be accessible from this package rather than private.
    // Calling again overwrites whatever value was there before.
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
