/*
 * Four composable lambdas each draw CenteredTopBar with the title "Centered Title", fixed
 * placeholder arguments and a no-op click callback. They differ only in whether the more-vertical
 * icon resource is passed and in their flag and default-mask values. Each lambda is built once
 * into a static field, and the getters at the end return those fields. Every body runs in one
 * order: a skip check, an optional trace start, the CenteredTopBar call, then the trace end.
 */
package com.bribevan.androidradio.ui.composables.appbar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Sample centered top bars. In each call the last two arguments are the
 * Compose changed flags and the mask of parameters left at their defaults.
 */
public final class ComposableSingletons$CenteredTopBarKt {
    /**
     * Single shared instance, needed because the getters below are instance methods.
     */
    public static final ComposableSingletons$CenteredTopBarKt INSTANCE = new ComposableSingletons$CenteredTopBarKt();

    /**
     * The integer key given here is repeated in this body's traceEventStart call, so the lambda
     * and its trace event carry the same key.
     */
    public static Function2<Composer, Integer, Unit> upNavigationAndActionTopBar = (Function2) ComposableLambdaKt.composableLambdaInstance(-214119051,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // The body is skipped only when the changed bits picked by 0xb equal 2 and the
                // composer allows skipping: changed = 2 gives 2 & 11 = 2 and skips, while changed
                // = 3 gives 3 and runs the body.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Start and end are each gated on isTraceInProgress, bracketing the
                    // CenteredTopBar call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-214119051, changed, -1,
                                "com.bribevan.androidradio.ui.composables.appbar.ComposableSingletons$CenteredTopBarKt.lambda-1.<anonymous> (CenteredTopBar.kt:127)");
                    }
                    // With one mask bit per argument, 222 is binary 11011110. Bit 0 is clear
                    // because the title is given, and bits 1 to 3 mark the null and both 0L values
                    // as defaulted. Bit 5 is clear, so the icon is used, and bit 8 is clear
                    // because the click lambda is supplied.
                    CenteredTopBarKt.CenteredTopBar_iKyn_OQ("Centered Title", null, 0L, 0L, false,
                            com.bribevan.androidradio.R.drawable.ic_more_vertical, 0.0F, null,
                            (Function0<Unit>) () -> Unit.INSTANCE, composer, 100663302, 222);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                // Unit is returned whether the body ran or was skipped.
                return Unit.INSTANCE;
            });

    /**
     * Mask 238 is 11101110: bit 5 is set, so the null icon counts as defaulted, while bit 4 is
     * clear.
     */
    public static Function2<Composer, Integer, Unit> plainTopBar = (Function2) ComposableLambdaKt.composableLambdaInstance(2045020766,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2045020766, changed, -1,
                                "com.bribevan.androidradio.ui.composables.appbar.ComposableSingletons$CenteredTopBarKt.lambda-2.<anonymous> (CenteredTopBar.kt:137)");
                    }
                    // Like upNavigationAndActionTopBar, but no menu icon is passed.
                    CenteredTopBarKt.CenteredTopBar_iKyn_OQ("Centered Title", null, 0L, 0L, false, null, 0.0F, null,
                            (Function0<Unit>) () -> Unit.INSTANCE, composer, 100687878, 238);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Mask 206 is 11001110: unlike 222, bit 4 is also clear, so the false argument counts as
     * passed.
     */
    public static Function2<Composer, Integer, Unit> actionIconTopBar = (Function2) ComposableLambdaKt.composableLambdaInstance(1912697021,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1912697021, changed, -1,
                                "com.bribevan.androidradio.ui.composables.appbar.ComposableSingletons$CenteredTopBarKt.lambda-3.<anonymous> (CenteredTopBar.kt:147)");
                    }
                    // Same title and icon as upNavigationAndActionTopBar, but with different flags and default mask.
                    CenteredTopBarKt.CenteredTopBar_iKyn_OQ("Centered Title", null, 0L, 0L, false,
                            com.bribevan.androidradio.R.drawable.ic_more_vertical, 0.0F, null,
                            (Function0<Unit>) () -> Unit.INSTANCE, composer, 100687878, 206);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Mask 254 is 11111110: bits 1 to 7 are set, so of the first eight arguments only the title
     * counts as passed, while bit 8 stays clear for the click lambda.
     */
    public static Function2<Composer, Integer, Unit> upNavigationTopBar = (Function2) ComposableLambdaKt.composableLambdaInstance(1780373276,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1780373276, changed, -1,
                                "com.bribevan.androidradio.ui.composables.appbar.ComposableSingletons$CenteredTopBarKt.lambda-4.<anonymous> (CenteredTopBar.kt:158)");
                    }
                    // Like plainTopBar, with the flags and default mask of upNavigationAndActionTopBar.
                    CenteredTopBarKt.CenteredTopBar_iKyn_OQ("Centered Title", null, 0L, 0L, false, null, 0.0F, null,
                            (Function0<Unit>) () -> Unit.INSTANCE, composer, 100663302, 254);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * Each getter returns the static field itself, so repeated calls give the same lambda object.
     */
    public final Function2<Composer, Integer, Unit> getUpNavigationAndActionTopBar$app_release() {
        return upNavigationAndActionTopBar;
    }

    public final Function2<Composer, Integer, Unit> getPlainTopBar$app_release() {
        return plainTopBar;
    }

    public final Function2<Composer, Integer, Unit> getActionIconTopBar$app_release() {
        return actionIconTopBar;
    }

    public final Function2<Composer, Integer, Unit> getUpNavigationTopBar$app_release() {
        return upNavigationTopBar;
    }
}
