/*
 * Renders the find-in-path results pane. It shows an empty-state placeholder when nothing was
 * found; otherwise it shows a scrollable column with an optional result count, a list with
 * preview, and a replace footer in replace mode. One Replacer is built per render and shared by
 * the list's Replace and Replace All context actions and by the footer, so all three go through
 * the same replacer state.
 */
package fleet.frontend.ui.gotoPanel

import andel.text.TextRange
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import fleet.api.FileDescriptor
import fleet.compose.foundation.contextActions
import fleet.frontend.editor.SearchMode
import fleet.frontend.places.FindInPathItem
import noria.NoriaContext
import noria.StateCell
import noria.model.buildAction
import noria.model.components.TextInputData
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListState

/**
 * Invoked as a render function with a NoriaContext; `keyFn` is used both for list keys and by the
 * Replacer, so both identify an item the same way.
 */
internal class ResultContentBlock(
    private val result: FindInPathResults,
    private val provider: FindInPathProvider,
    private val options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    private val keyFn: (FindInPathItem) -> Pair<FileDescriptor, TextRange>,
    private val listState: StateCell<ListState>,
    private val replacement: TextInputData,
    private val onRenderLastItem: (ListModel<FindInPathItem>, ListActions<FindInPathItem>) -> Unit,
    private val mode: SearchMode,
    private val resultContentScope: FocusTargetScope,
) : (NoriaContext) -> Unit {
    override fun invoke(ctx: NoriaContext) {
        // An empty `found` list always leads to the placeholder, whatever the query text or
        // `hasMore` say.
        if (result.found.isEmpty()) {
            with(provider) {
                ctx.EmptyStatePlaceholder(
                    path = provider.queryPath,
                    mask = provider.queryMask,
                    options = this@ResultContentBlock.options
                )
            }
        }
        else {
            ctx.Column(Modifier.fillMaxSize(), isScrollable = true) {
                // The result count is skipped for an empty query text, even when items exist.
                if (result.query.text.isNotEmpty()) {
                    with(provider) {
                        CountOfResults(result)
                    }
                }
                val pluginScope = provider.pluginScope
                // A Boolean cell that starts at false and is handed to the Replacer.
                val replaceAnyFileNotSaved = state { false }
                val replacer = Replacer(
                    scope = pluginScope,
                    keyFn = keyFn,
                    replaceAnyFileNotSaved = replaceAnyFileNotSaved,
                    requestId = provider.requestId
                )
                // Display paths are computed once from the whole result and shared by every
                // rendered row.
                val pathStyle = buildShortUnambiguousPaths(result)
                // Only the first `query.limit` items are listed, so with 500 found and a limit of
                // 100, rows 101 to 500 are not rendered here.
                resultContentScope.InnerListWithPreview(
                    filter = result.query.text,
                    data = result.found.take(result.query.limit),
                    keyFn = { item -> keyFn(item) },
                    renderItem = { item: FindInPathItem, opts: ListItemOpts ->
                        SearchResultItem(item, pathStyle, opts)
                    },
                    modifier = Modifier.weight(1f).contextActions(
                        buildAction(FindInPathActionIds.ReplaceOne.id, "Replace",
                                    ReplaceOneAction(replacer, result, listState, replacement)),
                        buildAction(FindInPathActionIds.ReplaceAll.id, "Replace All",
                                    ReplaceAllAction(replacer, result, replacement))
                    ),
                    listState = listState,
                    onRenderLastItem = { model, actions ->
                        if (result.hasMore) {
                            // The caller's last-item callback is forwarded only while the result
                            // reports more items; otherwise reaching the end does nothing.
                            onRenderLastItem(model, actions)
                        }
                    },
                    navigateParamsScroll = { toNavigationParams(it, true) },
                    navigateParamsClick = { toNavigationParams(it, false) }
                )
                // The footer, which gets the same replacer and list state as the context actions,
                // appears only in replace mode.
                if (mode == SearchMode.REPLACE) {
                    with(provider) {
                        Footer(result, listState, this@ResultContentBlock.replacement, replacer)
                    }
                }
            }
        }
    }
}
