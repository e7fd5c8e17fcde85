/*
 * Holds three ready-made composable lambdas that render TagScreen with sample data: a loaded tag
 * with four songs and one video, a tag that is still loading, and a loaded tag with no sections.
 * Each lambda is built once in a static field by wrapping one of the static preview methods with
 * composableLambdaInstance, and the getters hand out those same instances. Every preview method
 * follows one pattern: it decides whether to run or skip, traces if tracing is on, builds a
 * TagUiState, remembers two no-op callbacks and calls TagScreen.
 */
package com.bribevan.androidradio.tag.ui.view;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.bribevan.androidradio.common.models.MediaItemData;
import com.bribevan.androidradio.media.library.MediaType;
import com.bribevan.androidradio.tag.viewmodel.TagCategory;
import com.bribevan.androidradio.tag.viewmodel.TagIntent;
import com.bribevan.androidradio.tag.viewmodel.TagSection;
import com.bribevan.androidradio.tag.viewmodel.TagUiState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ExtensionsKt;
import kotlinx.collections.immutable.ImmutableList;

public final class ComposableSingletons$TagScreenKt {
  public static final ComposableSingletons$TagScreenKt INSTANCE = new ComposableSingletons$TagScreenKt();

  /**
   * Preview of a loaded tag with songs and videos.
   */
  private static Function2<Composer, Integer, Unit> loadedTagScreen = (Function2) ComposableLambdaKt.composableLambdaInstance(-763604220, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$TagScreenKt::successPreview);

  /**
   * Preview of a tag that is still loading.
   */
  private static Function2<Composer, Integer, Unit> loadingTagScreen = (Function2) ComposableLambdaKt.composableLambdaInstance(560258450, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$TagScreenKt::loadingPreview);

  /**
   * Preview of a loaded tag without any sections.
   */
  private static Function2<Composer, Integer, Unit> emptyTagScreen = (Function2) ComposableLambdaKt.composableLambdaInstance(-195796743, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$TagScreenKt::emptyPreview);

  /**
   * The constructor is private, so INSTANCE is the only instance.
   */
  private ComposableSingletons$TagScreenKt() {
  }

  static Unit successPreview(Composer composer, int changed) {
    // The body runs unless the low two bits of changed equal 2 and the composer allows skipping.
    // For changed = 2, 2 & 3 = 2, so the call may go to skipToGroupEnd below; for changed = 0, 0 &
    // 3 = 0 passes true and the body runs.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      // Trace start and end are both guarded by isTraceInProgress, so they stay paired. The key is
      // the same one given to composableLambdaInstance for this lambda.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-763604220, changed, -1, "com.bribevan.androidradio.tag.ui.view.ComposableSingletons$TagScreenKt.lambda$-763604220.<anonymous> (TagScreen.kt:195)");
      }
      // The capacity of 4 matches the loop: i runs from 0 to 3, giving ids mp3/0 to mp3/3 and
      // titles Song 0 to Song 3, all MP3 items with Uri.EMPTY.
      List<MediaItemData> songList = new ArrayList<>(4);
      for (int i = 0; i < 4; ++i) {
        songList.add(new MediaItemData("mp3/" + i, false, null, MediaType.MP3, Uri.EMPTY, false, false, "Song " + i, "Sample Singer", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, false, null, null, null, 0, false, false, 0L, null, null, null, null, -412, 127, null));
      }
      ImmutableList songs = ExtensionsKt.toImmutableList(songList);
      MediaItemData video = new MediaItemData("video/1", false, null, MediaType.VIDEO, Uri.EMPTY, false, false, "Sample Video", "Sample Singer", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, false, null, null, null, 0, false, false, 0L, null, null, null, null, -412, 127, null);
      ImmutableList videos = ExtensionsKt.persistentListOf(new MediaItemData[]{video});
      // There are two sections, SONGS first and then VIDEOS, and the loaded state also passes
      // TagCategory.SONGS as its third argument.
      ImmutableList sections = ExtensionsKt.persistentListOf(new TagSection[]{new TagSection(TagCategory.SONGS, songs), new TagSection(TagCategory.VIDEOS, videos)});
      TagUiState uiState = new TagUiState.Success("Sample Artist", sections, TagCategory.SONGS);
      // rememberedValue returns Composer.Companion.getEmpty() on the first composition, so the
      // no-op callback is created and stored once and later recompositions reuse that same
      // instance.
      Object onIntent = composer.rememberedValue();
      if (onIntent == Composer.Companion.getEmpty()) {
        onIntent = (Function1<TagIntent, Unit>) intent -> Unit.INSTANCE;
        composer.updateRememberedValue(onIntent);
      }
      // The two rememberedValue reads use slots in call order, so onIntent must stay read before
      // onBack; otherwise each would get the other's stored lambda.
      Object onBack = composer.rememberedValue();
      if (onBack == Composer.Companion.getEmpty()) {
        onBack = (Function0<Unit>) () -> Unit.INSTANCE;
        composer.updateRememberedValue(onBack);
      }
      // Both callbacks ignore their input, so interactions in the preview have no effect.
      TagScreenKt.TagScreen(uiState, (Function1) onIntent, (Function0) onBack, null, composer, 432, 8);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      // Skipping leaves the previously emitted TagScreen in place instead of rebuilding it.
      composer.skipToGroupEnd();
    }
    // Both branches return Unit, which matches the Function2 return type.
    return Unit.INSTANCE;
  }

  /**
   * This follows the same flow as successPreview, with only a Loading state that carries the
   * artist name and no sections.
   */
  static Unit loadingPreview(Composer composer, int changed) {
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(560258450, changed, -1, "com.bribevan.androidradio.tag.ui.view.ComposableSingletons$TagScreenKt.lambda$560258450.<anonymous> (TagScreen.kt:238)");
      }
      TagUiState uiState = new TagUiState.Loading("Sample Artist");
      Object onIntent = composer.rememberedValue();
      if (onIntent == Composer.Companion.getEmpty()) {
        onIntent = (Function1<TagIntent, Unit>) intent -> Unit.INSTANCE;
        composer.updateRememberedValue(onIntent);
      }
      Object onBack = composer.rememberedValue();
      if (onBack == Composer.Companion.getEmpty()) {
        onBack = (Function0<Unit>) () -> Unit.INSTANCE;
        composer.updateRememberedValue(onBack);
      }
      TagScreenKt.TagScreen(uiState, (Function1) onIntent, (Function0) onBack, null, composer, 432, 8);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  /**
   * This follows the same flow again, but here a Success state has an empty section list and null
   * where the loaded preview passes TagCategory.SONGS.
   */
  static Unit emptyPreview(Composer composer, int changed) {
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-195796743, changed, -1, "com.bribevan.androidradio.tag.ui.view.ComposableSingletons$TagScreenKt.lambda$-195796743.<anonymous> (TagScreen.kt:250)");
      }
      TagUiState uiState = new TagUiState.Success("Sample Artist", ExtensionsKt.persistentListOf(), null);
      Object onIntent = composer.rememberedValue();
      if (onIntent == Composer.Companion.getEmpty()) {
        onIntent = (Function1<TagIntent, Unit>) intent -> Unit.INSTANCE;
        composer.updateRememberedValue(onIntent);
      }
      Object onBack = composer.rememberedValue();
      if (onBack == Composer.Companion.getEmpty()) {
        onBack = (Function0<Unit>) () -> Unit.INSTANCE;
        composer.updateRememberedValue(onBack);
      }
      TagScreenKt.TagScreen(uiState, (Function1) onIntent, (Function0) onBack, null, composer, 432, 8);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  /**
   * Each getter returns the single lambda stored when the class is initialized, and none of them
   * builds a new one.
   */
  public final Function2<Composer, Integer, Unit> getEmptyTagScreen$app() {
    return emptyTagScreen;
  }

  public final Function2<Composer, Integer, Unit> getLoadedTagScreen$app() {
    return loadedTagScreen;
  }

  public final Function2<Composer, Integer, Unit> getLoadingTagScreen$app() {
    return loadingTagScreen;
  }
}
