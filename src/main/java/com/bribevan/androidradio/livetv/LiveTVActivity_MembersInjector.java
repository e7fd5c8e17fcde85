/*
 * Sets the PreferenceSettingsManager field of a LiveTVActivity from a Provider held since
 * construction. create builds the same object as the constructor, and injectMembers reads the
 * provider and passes the value to the static setter. The setter can also be called directly with
 * a ready value.
 */
package com.bribevan.androidradio.livetv;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveTVActivity_MembersInjector implements MembersInjector<LiveTVActivity> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public LiveTVActivity_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<LiveTVActivity> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new LiveTVActivity_MembersInjector(preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(LiveTVActivity instance) {
    // get() runs on every injectMembers call, not at construction, so a null provider only fails
    // here with a NullPointerException.
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectPreferenceSettingsManager(LiveTVActivity instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
