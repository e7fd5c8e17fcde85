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
 * Lazy list item content for the queue section: a reorderable queue row inside a box,
 * without the item placement animation while the row is being dragged.
 */
class QueueItemsContent(
    private val items: List<NextUpQueueItem>,
    private val queueReorderState: ReorderableLazyListState,
    private val onItemClick: (NextUpQueueItem) -> Unit,
    private val scope: CoroutineScope,
    private val sharedLazyListState: LazyListState,
    private val onLongPressQueueItem: (NextUpQueueItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Composes one queue row for index. The changed argument carries the parameter states the
     * caller already knows, and those states decide whether the body can be skipped.
     */
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits masked by 6 hold the state of itemScope. Zero means unknown, so the composer is
        // asked and the result is recorded as 4 (changed) or 2 (same).
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Bits masked by 48 do the same for index: 32 means changed and 16 means same.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when itemScope and index are both known to be the same and the lowest bit,
        // which forces recomposition, is clear.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // index must lie within items, or List.get throws.
            val item = items.get(index)
            composer.startReplaceGroup(216141833)
            sourceInformation(composer, "CN(item)*300@14628L1568:NowPlayingQueueBottomSheet.kt#nm5lm")
            // The key comes from queueSlotId rather than the position, so it stays with the item
            // while the item is reordered.
            val itemKey = QueueItemKey.Queue(item.queueSlotId)
            // The previous dragging key counts as well, so the row just dropped is also kept out
            // of placement animation.
            val isDragging =
                queueReorderState.draggingItemKey == itemKey || queueReorderState.previousDraggingItemKey == itemKey
            val itemModifier =
                Modifier
                    .fillMaxWidth()
                    .reorderableItem(queueReorderState, itemKey)
                    .then(
                        if (!isDragging) with(itemScope) { Modifier.animateItem() } else Modifier
                    )
            sourceInformationMarkerStart(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
            )
            // Box layout with content at the top start, and min constraints are not passed on to
            // the child.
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
            // A new node is created only while inserting. On recomposition the existing node is
            // reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Each set writes to the node only when the value differs from the one applied last
            // time.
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
                65551756,
                "C317@15534L10,318@15607L10,311@15176L181,315@15397L30,320@15699L456,306@14928L1250:NowPlayingQueueBottomSheet.kt#nm5lm"
            )
            val albumArtUri = item.albumArtUri
            val title = item.title
            val subtitle = item.subtitle
            val enabled = item.enabled
            val rowModifier =
                PaddingKt.padding_VpY3zN4(
                    Modifier,
                    RJAppTheme.getDimensions(composer, 6).getGridunit_2_D9Ej5fM(),
                    RJAppTheme.getDimensions(composer, 6).getGridunit_1_D9Ej5fM()
                )
            sourceInformationMarkerStart(composer, -1798993878, "CC(remember):NowPlayingQueueBottomSheet.kt#9igjgp")
            // Uses a plain or rather than ||, so every changed() call runs and records its input
            // even after an earlier one returns true.
            val clickInputsChanged = composer.changed(onItemClick) or
                composer.changedInstance(item) or
                composer.changedInstance(scope) or
                composer.changed(sharedLazyListState)
            var rememberedClick: Any? = composer.rememberedValue()
            // Empty means nothing has been stored yet, as on the first composition.
            if (clickInputsChanged || rememberedClick === Composer.Empty) {
                rememberedClick = queueItemClick(
                    onItemClick,
                    item,
                    scope,
                    sharedLazyListState
                )
                composer.updateRememberedValue(rememberedClick)
            }
            // The slot only ever holds what queueItemClick returned, so the cast holds.
            val onClick = rememberedClick as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -1798986957, "CC(remember):NowPlayingQueueBottomSheet.kt#9igjgp")
            // The long press depends only on the callback and the item, not on the scope or the
            // list state.
            val longClickInputsChanged = composer.changed(onLongPressQueueItem) or composer.changedInstance(item)
            var rememberedLongClick: Any? = composer.rememberedValue()
            if (longClickInputsChanged || rememberedLongClick === Composer.Empty) {
                rememberedLongClick = queueItemLongPress(onLongPressQueueItem, item)
                composer.updateRememberedValue(rememberedLongClick)
            }
            val onLongClick = rememberedLongClick as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            NextUpQueueRowKt.NextUpQueueRow(
                albumArtUri,
                title,
                subtitle,
                enabled,
                onClick,
                rowModifier,
                onLongClick,
                ComposableLambdaKt.rememberComposableLambda(
                    467944426,
                    true,
                    queueItemDragHandle(queueReorderState, itemKey),
                    composer,
                    54
                ),
                composer,
                12582912,
                0
            )
            // Markers close in the reverse of their opening order: row content, box content, node,
            // layout, box.
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            // Pairs with the startReplaceGroup before the item key.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing relevant changed, so the previous output for this item is kept.
            composer.skipToGroupEnd()
        }
    }
}
