/*
 * Fills the factory field of a MemoriesActivity that already exists, using a provider held since
 * construction. injectMembers resolves the provider and delegates to the static injectFactory, the
 * one place the field is written.
 */
package com.bribevan.androidradio.memories.ui.view;

import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoriesActivity_MembersInjector implements MembersInjector<MemoriesActivity> {
  private final Provider<MemoriesViewModel.Factory> factoryProvider;

  public MemoriesActivity_MembersInjector(
      Provider<MemoriesViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<MemoriesActivity> create(
      Provider<MemoriesViewModel.Factory> factoryProvider) {
    return new MemoriesActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(MemoriesActivity instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Plain field assignment, so factory must stay visible to this package, and a null argument is
   * stored as it is.
   */
  public static void injectFactory(MemoriesActivity instance, MemoriesViewModel.Factory factory) {
    instance.factory = factory;
  }
}
