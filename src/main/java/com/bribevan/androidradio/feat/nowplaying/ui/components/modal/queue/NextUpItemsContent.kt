/*
 * Draws one up-next row of a lazy list by calling the Composer directly: invoke looks up the item
 * by index, builds a key from its slot id, and wraps a queue row in a Box layout node whose
 * modifier makes it reorderable. The same key feeds the reorder modifier, the drag check and the
 * drag handle lambda, so all three refer to one row. Click and long-press callbacks are cached in
 * the composer's slots and rebuilt only when their inputs change. Groups, markers, nodes and
 * remembered slots are matched by position, so their calls must stay balanced and in this order on
 * every run.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueRowKt
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.list.ReorderableLazyListState
import com.bribevan.core.ui.list.reorderableItem

import kotlinx.coroutines.CoroutineScope

/**
 * Lazy list item content for the up-next section: a reorderable queue row inside a box,
 * without the item placement animation while the row is being dragged.
 */
class NextUpItemsContent(
    private val items: List<NextUpQueueItem>,
    private val nextUpReorderState: ReorderableLazyListState,
    private val onItemClick: (NextUpQueueItem) -> Unit,
    private val scope: CoroutineScope,
    private val sharedLazyListState: LazyListState,
    private val onLongPressQueueItem: (NextUpQueueItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Called by the lazy list for each index; changed carries what the caller already knows about
     * itemScope and index, and the method fills in the rest before it recomposes or skips.
     */
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // When the caller's bits for itemScope are zero, the composer is asked directly, giving 4
        // if it changed and 2 if not.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Same for index with 32 or 16; for example changed = 0, a changed scope and the same
        // index give dirty = 4 or 16 = 20.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With dirty = 20, dirty and 147 is 16, not 146, so the body runs; it is skipped only when
        // that masked value is exactly 146 and the composer allows it.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // index must be a valid position in items, or get throws IndexOutOfBoundsException.
            val item = items.get(index)
            // Opens a replaceable group that endReplaceGroup closes at the end, holding all of
            // this item's slots.
            composer.startReplaceGroup(1755971675)
            sourceInformation(composer, "CN(item)*353@16997L1570:NowPlayingQueueBottomSheet.kt#nm5lm")
            // Built from the slot id alone, so items with equal slot ids would share one key.
            val itemKey = QueueItemKey.UpNext(item.queueSlotId)
            // Matching previousDraggingItemKey as well keeps a row counted as dragging while the
            // state still names it as the last dragged row.
            val isDragging =
                nextUpReorderState.draggingItemKey == itemKey || nextUpReorderState.previousDraggingItemKey == itemKey
            // animateItem is only reachable inside itemScope, hence the with block; a dragging row
            // gets a plain Modifier instead.
            val itemModifier =
                Modifier
                    .fillMaxWidth()
                    .reorderableItem(nextUpReorderState, itemKey)
                    .then(
                        if (!isDragging) with(itemScope) { Modifier.animateItem() } else Modifier
                    )
            sourceInformationMarkerStart(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
            )
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh"
            )
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(itemModifier)
            val factory = ComposeUiNode.Constructor
            sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp"
            )
            // On first composition a new layout node is created from ComposeUiNode.Constructor; on
            // later runs the node already at this position is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Each set applies its value when the node is new or the value differs from the last
            // one, so unchanged values cause no node update; reconcile runs its block every time.
            with(Updater<ComposeUiNode>(composer)) {
                set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                set(materializedModifier, ComposeUiNode.SetModifier)
            }
            sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            sourceInformationMarkerStart(
                composer,
                -1207262238,
                "C370@17904L10,371@17977L10,364@17546L181,368@17767L30,373@18069L457,359@17298L1251:NowPlayingQueueBottomSheet.kt#nm5lm"
            )
            val albumArtUri = item.albumArtUri
            val title = item.title
            val subtitle = item.subtitle
            val enabled = item.enabled
            // Pads the row by gridunit_2 horizontally and gridunit_1 vertically from the theme
            // dimensions.
            val rowModifier =
                PaddingKt.padding_VpY3zN4(
                    Modifier,
                    RJAppTheme.getDimensions(composer, 6).getGridunit_2_D9Ej5fM(),
                    RJAppTheme.getDimensions(composer, 6).getGridunit_1_D9Ej5fM()
                )
            sourceInformationMarkerStart(composer, 238157587, "CC(remember):NowPlayingQueueBottomSheet.kt#9igjgp")
            // The non-short-circuit or makes every changed call run, so the slot order stays the
            // same on every composition.
            val clickInputsChanged = composer.changed(onItemClick) or
                composer.changedInstance(item) or
                composer.changedInstance(scope) or
                composer.changed(sharedLazyListState)
            var rememberedClick: Any? = composer.rememberedValue()
            // Rebuilt when any input changed or the slot is still empty on first composition, then
            // stored back in the same slot.
            if (clickInputsChanged || rememberedClick === Composer.Empty) {
                rememberedClick = nextUpItemClick(
                    onItemClick,
                    item,
                    scope,
                    sharedLazyListState
                )
                composer.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 238164508, "CC(remember):NowPlayingQueueBottomSheet.kt#9igjgp")
            // Depends only on the handler and the item, so scope or list state changes do not
            // rebuild it.
            val longClickInputsChanged = composer.changed(onLongPressQueueItem) or composer.changedInstance(item)
            var rememberedLongClick: Any? = composer.rememberedValue()
            if (longClickInputsChanged || rememberedLongClick === Composer.Empty) {
                rememberedLongClick = nextUpLongPress(onLongPressQueueItem, item)
                composer.updateRememberedValue(rememberedLongClick)
            }
            val onLongClick = rememberedLongClick as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            // The drag handle is passed as a remembered composable lambda built from
            // nextUpReorderState and this row's itemKey.
            NextUpQueueRowKt.NextUpQueueRow(
                albumArtUri,
                title,
                subtitle,
                enabled,
                onClick,
                rowModifier,
                onLongClick,
                ComposableLambdaKt.rememberComposableLambda(
                    -1564870701,
                    true,
                    nextUpDragHandle(nextUpReorderState, itemKey),
                    composer,
                    54
                ),
                composer,
                12582912,
                0
            )
            // The closing calls mirror the openings in reverse: the two content markers, the node,
            // the ReusableComposeNode, Layout and Box markers, then the replace group.
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed and skipping is allowed, so the composer keeps this item's previous
            // content.
            composer.skipToGroupEnd()
        }
    }
}
