/*
 * Supplies PodcastsFragment.SectionPodcastShowFragment with its Picasso image loader by assigning
 * the fragment's picasso field. injectMembers fetches the value from the provider kept since
 * construction and routes it through the static injectPicasso.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PodcastsFragment_SectionPodcastShowFragment_MembersInjector implements MembersInjector<PodcastsFragment.SectionPodcastShowFragment> {
  private final Provider<Picasso> picassoProvider;

  public PodcastsFragment_SectionPodcastShowFragment_MembersInjector(
      Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PodcastsFragment.SectionPodcastShowFragment> create(
      Provider<Picasso> picassoProvider) {
    // Returns the general MembersInjector type, so callers depend only on that interface.
    return new PodcastsFragment_SectionPodcastShowFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PodcastsFragment.SectionPodcastShowFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PodcastsFragment.SectionPodcastShowFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }
}
