/*
 * Injects the PreferenceSettingsManager into an ArtistSearchDialog. injectMembers reads the single
 * provider and passes the value to injectPreferenceSettingsManager, which assigns it to the
 * dialog's field.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistSearchDialog_MembersInjector implements MembersInjector<ArtistSearchDialog> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public ArtistSearchDialog_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<ArtistSearchDialog> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new ArtistSearchDialog_MembersInjector(preferenceSettingsManagerProvider);
  }

  /**
   * The provider is read on every call, so injected dialogs share one manager only if the binding
   * is scoped.
   */
  @Override
  public void injectMembers(ArtistSearchDialog instance) {
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectPreferenceSettingsManager(ArtistSearchDialog instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    // This is a direct assignment with no null check, so the field must not be private.
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
