/*
 * Draws the completion popup's column. completionListContent stops for a sub-session that no
 * longer exists, reads its filtered items, keeps a list state, turns any user-resized rectangle
 * into a dp size, and passes all of these to CompletionListColumnContent. That class shows a
 * focus-holding placeholder while items are still being sent and none have arrived. Otherwise it
 * builds a list model over the items, scoped by the typed prefix, with a documentation popup to
 * its right. In both cases it then appends the smart mode hint when smart mode can be turned on.
 */
package fleet.frontend.code.completion.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.compose.foundation.placeholderFocusTarget
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.layout.ProposedSize
import fleet.compose.theme.layout.ResizeState
import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionDocumentationPopup
import fleet.frontend.code.completion.CompletionItemsState
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.CompletionSubSession
import fleet.frontend.editor.multiCaret
import fleet.kernel.plugins.PluginScope
import fleet.util.SortedSet
import noria.NoriaContext
import noria.StateCell
import noria.scope
import noria.state
import noria.ui.components.PopupDirection
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.components.PopupPosition
import noria.ui.components.ScrollBarVisibility
import noria.ui.components.list.DefaultListCellHeight
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.components.withPopup

// Content of the completion column: the completion list with its documentation popup, followed by the smart mode hint.
private class CompletionListColumnContent constructor(private val subSession: CompletionSubSession, private val completionItems: SortedSet<AdjustedCompletionItem>, private val completionState: CompletionSessionEntity, private val hasEverSelected: StateCell<Boolean>, private val listState: StateCell<ListState>, private val pluginScope: PluginScope, private val resizeState: StateCell<ProposedSize>) : @Composable (ColumnScope) -> Unit {
    @Composable public override operator fun invoke(column: ColumnScope): Unit = with(column) {
        // Both branches use this one requester: the placeholder holds it, and the list receives it
        // as its root focus requester, so the same requester stays in place while waiting and
        // after items arrive.
        val innerRetainingFocusRequester: FocusRequester = remember {
            FocusRequester()
        }
        when {
            // Only the empty waiting case gets the placeholder. Once items arrive, or the state is
            // no longer Sending, the list is drawn even when it is empty.
            subSession.completionItemsState == CompletionItemsState.Sending && completionItems.size() == 0L -> {
                Box(
                    modifier = Modifier.placeholderFocusTarget {
                        innerRetainingFocusRequester
                    },
                )
            }
            else -> {
                // The prefix runs from the start of the completion range to the primary caret.
                // With the range starting at offset 10 and the caret at 13, it is the three
                // characters between them.
                val prefix: String = completionState.document.text.substring(startIndex = subSession.completionRangeMarker.range.start, endIndex = completionState.editor.multiCaret.primaryCaret.position.offset)
                // Scoped by the typed prefix so the list is rebuilt whenever the prefix changes.
                scope(prefix) {
                    // The first item is preselected when the sub-session asks for it or
                    // hasEverSelected is true. That cell lives outside this prefix scope and is
                    // also given to the selection hook below.
                    val preselect: Boolean = subSession.preselect || read(hasEverSelected)
                    val options = ListViewOptions(isDraggable = false, preselectFirstItem = preselect, pinScrollToTop = false, allowSingleItemReorderByPointer = false, verticalScrollBarVisibility = ScrollBarVisibility.SHOW_ON_HOVER)
                    val listModel = listModel(completionItems.size().toInt(), listState, options, {
                        completionListModelSelection(selectionCell = hasEverSelected)
                    }, {
                        completionListModelSummary(scope = pluginScope, entityInstance = completionState)
                    }) { i: Int ->
                        val item: AdjustedCompletionItem = completionItems.nth(i)
                        // Each row is keyed by the uid of the wrapped completion item rather than
                        // by its index i.
                        ListItem(item.item.uid, item) {
                            completionListItem(
                                index = i,
                                item = item,
                                completionState = completionState,
                                subSession = subSession,
                                pluginScope = pluginScope,
                            )(it)
                        }
                    }
                    // Caps the list at five and a half rows until the user resizes it. With a
                    // 20.dp cell height this is 100 + 10 = 110.dp.
                    val maxIntrinsicListHeight: Dp = DefaultListCellHeight * 5 + DefaultListCellHeight / 2
                    // This is null when no documentation popup entity points at this session, and
                    // the popup below is then hidden.
                    val documentation: CompletionDocumentationPopup? = lookupOne(CompletionDocumentationPopup::completionSession, completionState)
                    withPopup(
                        {
                            completionDocumentationContent(documentation = documentation)
                        },
                        documentation != null,
                        PopupPosition(
                            position = PopupPlace.Right,
                            offset = DpOffset(4.dp, 0.dp),
                            direction = PopupDirection.TopToBottom,
                        ),
                        false,
                        PopupFocusPolicy.NonFocusable,
                    ) {
                        // The list is the popup's anchor. resizeState here is the dp size from the
                        // user's resize, or a default ProposedSize when there is none.
                        completionPopupPlacement(listModel = listModel, resizeState = resizeState, rootFocusRequester = innerRetainingFocusRequester, maxIntrinsicListHeight = maxIntrinsicListHeight)
                    }
                }
            }
        }
        // This runs after both branches, so the hint also shows while the first items are still
        // awaited.
        val smartModeState: SmartModeState = smartModeState()
        if (smartModeState.canSmartModeBeTurnedOn()) {
            horizontalSeparator()
            smartModeHint(smartModeState)
        }
    }
}

/**
 * The column of the completion popup for [subSession]: its current items in a list with the
 * documentation next to it. The list keeps its intrinsic height cap until the user has resized the
 * popup (a size in [resizeState]).
 */
@Composable
internal fun NoriaContext.completionListContent(
  subSession: CompletionSubSession,
  completionState: CompletionSessionEntity,
  hasEverSelected: StateCell<Boolean>,
  pluginScope: PluginScope,
  resizeState: StateCell<ResizeState>,
) {
  // A newer sub-session can replace this one before the popup that holds it is drawn again: a gone one draws nothing.
  if (!subSession.exists()) return
  // Items come from the sub-session's filtered flow. Each new emission recomposes this function
  // with the new set.
  val completionItems = subSession.filteredItems.collectAsState().value.items
  val listState = state { ListState() }
  val density = LocalDensity.current
  // Converts the last resize rectangle from pixels to dp using the current density; at density 2,
  // a 600 by 400 px rectangle becomes 300 by 200 dp. Commit does nothing, so writes to this cell
  // are dropped and it only mirrors resizeState.
  val proposedSize = state(getter = {
    resizeState.value.probableRect?.let { rect -> with(density) { ProposedSize(rect.width.toDp(), rect.height.toDp()) } } ?: ProposedSize()
  }, commit = { })
  Column {
    CompletionListColumnContent(subSession, completionItems, completionState, hasEverSelected, listState, pluginScope, proposedSize)(this)
  }
}
