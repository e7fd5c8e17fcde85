/*
 * Binds the memories screen: a CoordinatorLayout root holding close and share image views, a slide
 * container, eight included slides, progress bars named after the slides, a loading indicator, two
 * guidelines and several circle image views. inflate inflates the layout detached and passes the
 * root to bind. bind resolves every child by id in field-name order and wraps each included
 * slide's view in that slide's own binding class. The instance is built only once every lookup has
 * succeeded, so all its fields are non-null; the first missing id aborts with a
 * NullPointerException that names it.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class ActivityMemoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bottomLeftCircleSummary;

  @NonNull
  public final ImageView bottomRightCircleSummary;

  @NonNull
  public final ImageView close;

  /**
   * Filled by casting the root itself rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar favPodcastsProgress;

  @NonNull
  public final ProgressBar favSongProgress;

  @NonNull
  public final ProgressBar favSongStatsProgress;

  /**
   * A ConstraintLayout Group helper, found by id like the views around it; its type is checked
   * only by the assignment cast in bind.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final ProgressBar introProgress;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * nextClickBoundary and prevClickBoundary are Guideline views whose resource ids are camel case,
   * unlike the snake-case ids of most other fields.
   */
  @NonNull
  public final Guideline nextClickBoundary;

  @NonNull
  public final Guideline prevClickBoundary;

  /**
   * Found by its own id; the progress bar fields are looked up separately from the root, not
   * through this container.
   */
  @NonNull
  public final LinearLayout progressBarsContainer;

  /**
   * An ImageView here, while the share-memories screen binds an id of the same name as a
   * MaterialButton; each binding reads R.id.share from its own layout.
   */
  @NonNull
  public final ImageView share;

  @NonNull
  public final LinearLayout shareContainer;

  /**
   * The slide bindings are resolved from the root, not from this container, so they are found
   * wherever they sit under the root.
   */
  @NonNull
  public final FrameLayout slideContainer;

  /**
   * The eight slide fields hold nested binding objects, not views, and the numbers in their class
   * names do not follow field order: intro is 1, fav song 2, fav song stats 3, top songs 4, fav
   * podcasts 5, top artist 6, top artists 7 and summary 8.
   */
  @NonNull
  public final MemoriesSlide5Binding slideFavPodcasts;

  @NonNull
  public final MemoriesSlide2Binding slideFavSong;

  @NonNull
  public final MemoriesSlide3Binding slideFavSongStats;

  @NonNull
  public final MemoriesSlide1Binding slideIntro;

  @NonNull
  public final MemoriesSlide8Binding slideSummary;

  @NonNull
  public final MemoriesSlide6Binding slideTopArtist;

  @NonNull
  public final MemoriesSlide7Binding slideTopArtists;

  @NonNull
  public final MemoriesSlide4Binding slideTopSongs;

  @NonNull
  public final ProgressBar summaryProgress;

  @NonNull
  public final ImageView topArtistBottomCircle;

  @NonNull
  public final ProgressBar topArtistProgress;

  @NonNull
  public final ProgressBar topArtistsProgress;

  @NonNull
  public final ImageView topLeftCircleSummary;

  @NonNull
  public final ImageView topRightCircleSlide1;

  @NonNull
  public final ImageView topRightCircleSummary;

  @NonNull
  public final ProgressBar topSongsProgress;

  /**
   * Takes the root plus one argument per field, in field order; private so that only bind creates
   * instances, after all lookups pass.
   */
  private ActivityMemoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bottomLeftCircleSummary, @NonNull ImageView bottomRightCircleSummary,
      @NonNull ImageView close, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ProgressBar favPodcastsProgress, @NonNull ProgressBar favSongProgress,
      @NonNull ProgressBar favSongStatsProgress, @NonNull Group groupContent,
      @NonNull ProgressBar introProgress, @NonNull ProgressBar loadingIndicator,
      @NonNull Guideline nextClickBoundary, @NonNull Guideline prevClickBoundary,
      @NonNull LinearLayout progressBarsContainer, @NonNull ImageView share,
      @NonNull LinearLayout shareContainer, @NonNull FrameLayout slideContainer,
      @NonNull MemoriesSlide5Binding slideFavPodcasts, @NonNull MemoriesSlide2Binding slideFavSong,
      @NonNull MemoriesSlide3Binding slideFavSongStats, @NonNull MemoriesSlide1Binding slideIntro,
      @NonNull MemoriesSlide8Binding slideSummary, @NonNull MemoriesSlide6Binding slideTopArtist,
      @NonNull MemoriesSlide7Binding slideTopArtists, @NonNull MemoriesSlide4Binding slideTopSongs,
      @NonNull ProgressBar summaryProgress, @NonNull ImageView topArtistBottomCircle,
      @NonNull ProgressBar topArtistProgress, @NonNull ProgressBar topArtistsProgress,
      @NonNull ImageView topLeftCircleSummary, @NonNull ImageView topRightCircleSlide1,
      @NonNull ImageView topRightCircleSummary, @NonNull ProgressBar topSongsProgress) {
    this.rootView = rootView;
    this.bottomLeftCircleSummary = bottomLeftCircleSummary;
    this.bottomRightCircleSummary = bottomRightCircleSummary;
    this.close = close;
    this.coordinatorLayout = coordinatorLayout;
    this.favPodcastsProgress = favPodcastsProgress;
    this.favSongProgress = favSongProgress;
    this.favSongStatsProgress = favSongStatsProgress;
    this.groupContent = groupContent;
    this.introProgress = introProgress;
    this.loadingIndicator = loadingIndicator;
    this.nextClickBoundary = nextClickBoundary;
    this.prevClickBoundary = prevClickBoundary;
    this.progressBarsContainer = progressBarsContainer;
    this.share = share;
    this.shareContainer = shareContainer;
    this.slideContainer = slideContainer;
    this.slideFavPodcasts = slideFavPodcasts;
    this.slideFavSong = slideFavSong;
    this.slideFavSongStats = slideFavSongStats;
    this.slideIntro = slideIntro;
    this.slideSummary = slideSummary;
    this.slideTopArtist = slideTopArtist;
    this.slideTopArtists = slideTopArtists;
    this.slideTopSongs = slideTopSongs;
    this.summaryProgress = summaryProgress;
    this.topArtistBottomCircle = topArtistBottomCircle;
    this.topArtistProgress = topArtistProgress;
    this.topArtistsProgress = topArtistsProgress;
    this.topLeftCircleSummary = topLeftCircleSummary;
    this.topRightCircleSlide1 = topRightCircleSlide1;
    this.topRightCircleSummary = topRightCircleSummary;
    this.topSongsProgress = topSongsProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, when given, only supplies layout params, and
    // addView below does the attaching if asked.
    View root = inflater.inflate(R.layout.activity_memories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so with attachToParent the root is already in parent by the
    // time a missing child makes bind throw.
    return bind(root);
  }

  @NonNull
  public static ActivityMemoriesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in field-name order, not layout order, and id is overwritten before each one, so
    // the break leaves it at the failed id. For example, if both close and share are absent, close
    // is tried first and the error names close.
    missingId: {
      id = R.id.bottom_left_circle_summary;
      // findChildViewById searches the root's descendants for the id, and the result is cast to
      // the declared type. A view of the wrong type therefore fails with ClassCastException rather
      // than the missing-view error.
      ImageView bottomLeftCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftCircleSummary == null) {
        break missingId;
      }

      id = R.id.bottom_right_circle_summary;
      ImageView bottomRightCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightCircleSummary == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup and no id, so a wrong root type throws
      // ClassCastException and never reaches the missing-id path.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fav_podcasts_progress;
      ProgressBar favPodcastsProgress = ViewBindings.findChildViewById(rootView, id);
      if (favPodcastsProgress == null) {
        break missingId;
      }

      id = R.id.fav_song_progress;
      ProgressBar favSongProgress = ViewBindings.findChildViewById(rootView, id);
      if (favSongProgress == null) {
        break missingId;
      }

      id = R.id.fav_song_stats_progress;
      ProgressBar favSongStatsProgress = ViewBindings.findChildViewById(rootView, id);
      if (favSongStatsProgress == null) {
        break missingId;
      }

      id = R.id.group_content;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.intro_progress;
      ProgressBar introProgress = ViewBindings.findChildViewById(rootView, id);
      if (introProgress == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.nextClickBoundary;
      Guideline nextClickBoundary = ViewBindings.findChildViewById(rootView, id);
      if (nextClickBoundary == null) {
        break missingId;
      }

      id = R.id.prevClickBoundary;
      Guideline prevClickBoundary = ViewBindings.findChildViewById(rootView, id);
      if (prevClickBoundary == null) {
        break missingId;
      }

      id = R.id.progress_bars_container;
      LinearLayout progressBarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarsContainer == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.slide_container;
      FrameLayout slideContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideContainer == null) {
        break missingId;
      }

      id = R.id.slide_fav_podcasts;
      // An included slide is first found as a plain View under its include id; only a found view
      // is passed to the slide binding's bind.
      View slideFavPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (slideFavPodcasts == null) {
        break missingId;
      }
      // Any exception from the slide binding's bind leaves this method directly, without the
      // missing-id message built below, since nothing here catches it.
      MemoriesSlide5Binding binding_slideFavPodcasts = MemoriesSlide5Binding.bind(slideFavPodcasts);

      id = R.id.slide_fav_song;
      View slideFavSong = ViewBindings.findChildViewById(rootView, id);
      if (slideFavSong == null) {
        break missingId;
      }
      // Same two-step pattern: a null view breaks out with the include id, and a found one is
      // wrapped by its numbered slide binding.
      MemoriesSlide2Binding binding_slideFavSong = MemoriesSlide2Binding.bind(slideFavSong);

      id = R.id.slide_fav_song_stats;
      View slideFavSongStats = ViewBindings.findChildViewById(rootView, id);
      if (slideFavSongStats == null) {
        break missingId;
      }
      MemoriesSlide3Binding binding_slideFavSongStats = MemoriesSlide3Binding.bind(slideFavSongStats);

      id = R.id.slide_intro;
      View slideIntro = ViewBindings.findChildViewById(rootView, id);
      if (slideIntro == null) {
        break missingId;
      }
      MemoriesSlide1Binding binding_slideIntro = MemoriesSlide1Binding.bind(slideIntro);

      id = R.id.slide_summary;
      View slideSummary = ViewBindings.findChildViewById(rootView, id);
      if (slideSummary == null) {
        break missingId;
      }
      MemoriesSlide8Binding binding_slideSummary = MemoriesSlide8Binding.bind(slideSummary);

      id = R.id.slide_top_artist;
      View slideTopArtist = ViewBindings.findChildViewById(rootView, id);
      if (slideTopArtist == null) {
        break missingId;
      }
      MemoriesSlide6Binding binding_slideTopArtist = MemoriesSlide6Binding.bind(slideTopArtist);

      id = R.id.slide_top_artists;
      View slideTopArtists = ViewBindings.findChildViewById(rootView, id);
      if (slideTopArtists == null) {
        break missingId;
      }
      MemoriesSlide7Binding binding_slideTopArtists = MemoriesSlide7Binding.bind(slideTopArtists);

      id = R.id.slide_top_songs;
      View slideTopSongs = ViewBindings.findChildViewById(rootView, id);
      if (slideTopSongs == null) {
        break missingId;
      }
      MemoriesSlide4Binding binding_slideTopSongs = MemoriesSlide4Binding.bind(slideTopSongs);

      // Plain view lookups resume after the last slide, still in field-name order.
      id = R.id.summary_progress;
      ProgressBar summaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (summaryProgress == null) {
        break missingId;
      }

      // The camel-case id R.id.topArtistBottomCircle sits between snake-case ids; its place in the
      // order comes from the field name.
      id = R.id.topArtistBottomCircle;
      ImageView topArtistBottomCircle = ViewBindings.findChildViewById(rootView, id);
      if (topArtistBottomCircle == null) {
        break missingId;
      }

      id = R.id.top_artist_progress;
      ProgressBar topArtistProgress = ViewBindings.findChildViewById(rootView, id);
      if (topArtistProgress == null) {
        break missingId;
      }

      id = R.id.top_artists_progress;
      ProgressBar topArtistsProgress = ViewBindings.findChildViewById(rootView, id);
      if (topArtistsProgress == null) {
        break missingId;
      }

      id = R.id.top_left_circle_summary;
      ImageView topLeftCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (topLeftCircleSummary == null) {
        break missingId;
      }

      id = R.id.top_right_circle_slide1;
      ImageView topRightCircleSlide1 = ViewBindings.findChildViewById(rootView, id);
      if (topRightCircleSlide1 == null) {
        break missingId;
      }

      id = R.id.top_right_circle_summary;
      ImageView topRightCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (topRightCircleSummary == null) {
        break missingId;
      }

      id = R.id.top_songs_progress;
      ProgressBar topSongsProgress = ViewBindings.findChildViewById(rootView, id);
      if (topSongsProgress == null) {
        break missingId;
      }

      // Reached only when every lookup and slide bind has succeeded. The root is cast again for
      // the rootView field, the same object as coordinatorLayout.
      return new ActivityMemoriesBinding((CoordinatorLayout) rootView, bottomLeftCircleSummary,
          bottomRightCircleSummary, close, coordinatorLayout, favPodcastsProgress, favSongProgress,
          favSongStatsProgress, groupContent, introProgress, loadingIndicator, nextClickBoundary,
          prevClickBoundary, progressBarsContainer, share, shareContainer, slideContainer,
          binding_slideFavPodcasts, binding_slideFavSong, binding_slideFavSongStats, binding_slideIntro,
          binding_slideSummary, binding_slideTopArtist, binding_slideTopArtists, binding_slideTopSongs,
          summaryProgress, topArtistBottomCircle, topArtistProgress, topArtistsProgress,
          topLeftCircleSummary, topRightCircleSlide1, topRightCircleSummary, topSongsProgress);
    }
    // getResourceName turns the failed id into its full resource name for the message; this runs
    // only after a break, since the block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
