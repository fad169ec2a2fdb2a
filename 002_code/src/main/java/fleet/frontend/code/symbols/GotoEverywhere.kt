/*
 * Defines the "Go To…" panel action, turns a GotoEverywhereResult into the flat row list the panel
 * shows, and draws the hint for an empty result. resultList lays rows out in up to three sections
 * (recent files, the current file's symbols, ranked matches), with a group label on each section's
 * first row and separators only between sections that are present. The
 * previewAndPrioritiseFileSymbolsInGotoEverywhere flag decides whether document symbols get their
 * own section or are ranked together with workspace symbols. NoResultsHint picks its message and
 * links from the smart mode state and the embeddingSearch flag.
 */
package fleet.frontend.code.symbols

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.api.workspace.document.MediaType
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.common.util.getFileOrDirectory
import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.ui.gotoPanel.BaseProviderIDs
import fleet.frontend.ui.gotoPanel.GotoFileItem
import fleet.frontend.ui.gotoPanel.fileAddress
import fleet.frontend.ui.gotoPanel.gotoPanelHintLabel
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.frontend.ui.gotoPanel.withGroup
import fleet.protocol.code.symbols.WorkspaceSymbol

import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.performAction
import noria.ui.text.Link

/**
 * Bound to the ShowGotoPanel action id, this opens the shared goto panel with only the
 * gotoEverywhere provider and tags the action with SUPERVISOR_TAG.
 */
val showGotoEverywherePanelAction = showGotoProviderAction(
    id = FleetActionIds.ShowGotoPanel.id,
    title = "Go To…",
    providerIds = listOf(BaseProviderIDs.`gotoEverywhere`),
    tags = listOf(SUPERVISOR_TAG),
)

// True when either result set holds more entries than the limit
val GotoEverywhereResult.hasMore
    get() = foundFiles.size > limit || workspaceSymbols.size > limit

/**
 * The file name is found by resolving the symbol's location with getFileOrDirectory, so it is null
 * when that lookup returns nothing; the last constructor argument is always passed as null.
 */
fun toSymbolItem(ws: WorkspaceSymbol): SymbolItem =
    SymbolItem(ws.name, ws.presentableText, ws.icon, ws.containerName, ws.location, getFileOrDirectory(ws.location)?.path?.name, null)

private val JavaMediaType = MediaType("text", "java")

// Recent files first, then the file's own symbols, then the other matches ranked by matching degree
internal fun resultList(result: GotoEverywhereResult): List<Any> {
    // The list holds mixed types (GotoFileItem rows, separators and SymbolItem), so anything that
    // consumes it has to dispatch on the runtime type.
    return buildList {
        val weigher = result.matcher
        val recents = result.recentFiles
        if (recents.isNotEmpty()) {
            // Only the first recent file carries the "Recent" group, so the header shows once
            // above the whole run.
            add(recents.first().withGroup("Recent"))
            addAll(recents.drop(1))
        }
        // With the flag off, document symbols are left out here and merged into the ranked matches
        // below, so they are never listed twice.
        val documentSymbols =
            if (FeatureFlags.previewAndPrioritiseFileSymbolsInGotoEverywhere) {
                result.documentSymbols.sortedByDescending { weigher.matchingDegree(it.name) }
            } else {
                emptyList()
            }
        if (documentSymbols.isNotEmpty()) {
            // A separator goes in only when a section sits above it; with no recent files, the
            // document symbols start the list directly.
            if (recents.isNotEmpty()) {
                add(GotoFileItem.Separator())
            }
            addAll(documentSymbols)
        }
        // Found files whose address matches a recent file are dropped, so a file listed under
        // Recent does not show up again among the matches.
        val recentPaths = recents.map { it.fileAddress() }.toSet()
        val foundFiles = result.foundFiles.filterNot { recentPaths.contains(it.fileAddress) }
        val workspaceSymbols =
            if (FeatureFlags.previewAndPrioritiseFileSymbolsInGotoEverywhere) {
                result.workspaceSymbols
            } else {
                result.workspaceSymbols + result.documentSymbols
            }
        // compareBy sorts ascending by matching degree and reversed() flips it, so the best match
        // comes first. Kotlin's sortedWith is stable, so on equal degrees files stay ahead of
        // symbols, as in the concatenation. Any other item type throws.
        val found = (foundFiles + workspaceSymbols).sortedWith(
            compareBy<Any> {
                weigher.matchingDegree(
                    when (it) {
                        is GotoFileItem.FileItem -> it.fileName
                        is GotoFileItem.Document -> it.fileName
                        is SymbolItem -> it.name
                        else -> error("Unknown item: ${it.javaClass.name}")
                    }
                )
            }.reversed()
        )
        if (found.isNotEmpty()) {
            // The first match opens the "Found" group
            val withGroup = when (val item = found.first()) {
                is GotoFileItem.FileItem -> item.withGroup("Found")
                is GotoFileItem.Document -> item.withGroup("Found")
                is SymbolItem -> item.copy(group = "Found")
                else -> error("Unknown item: ${item.javaClass.name}")
            }
            // For example, with no recents and no document symbols, "Found" is the first row and
            // no separator comes before it.
            if (recents.isNotEmpty() || documentSymbols.isNotEmpty()) {
                add(GotoFileItem.Separator())
            }
            add(withGroup)
            addAll(found.drop(1))
        }
    }
}

@Composable
internal fun NoriaContext.NoResultsHint() {
    gotoPanelHintLabel {
        val smartModeState = smartModeState()
        // When smart mode is not running, only files are matched, so the hint speaks of files
        // alone. While it is STARTING the hint shows that status; otherwise it offers text search
        // or turning smart mode on.
        if (smartModeState != SmartModeState.RUNNING) {
            gotoPanelHintLabel {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    UiText("No files found.", color = theme[ThemeKeys.textDimmed])
                    Spacer(Modifier.height(4.dp))
                    if (smartModeState == SmartModeState.STARTING) {
                        UiText("Smart Mode is starting…", color = theme[ThemeKeys.textDimmed])
                    } else {
                        Row {
                            // Non-breaking spaces keep "Use" and "or" on the same line as the
                            // links next to them.
                            UiText("Use\u00A0", color = theme[ThemeKeys.textDimmed])
                            Link("text search") {
                                actionContext.performAction(CommonTrigger.FindInPath)
                            }
                            UiText("\u00A0or\u00A0", color = theme[ThemeKeys.textDimmed])
                            Link("enable Smart Mode") {
                                actionContext.performAction(FleetActionIds.ToggleSmartMode.id)
                            }
                            UiText(" to search symbols.", color = theme[ThemeKeys.textDimmed])
                        }
                    }
                }
            }
        } else {
            // With smart mode running, symbols were searched too. The hint offers text search,
            // then AI search when embeddingSearch is on, then the full symbol panel.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UiText("No files or top-level symbols found.", color = theme[ThemeKeys.textDimmed])
                Spacer(Modifier.height(4.dp))
                Row {
                    UiText("Use\u00A0", color = theme[ThemeKeys.textDimmed])
                    Link("text search") {
                        actionContext.performAction(CommonTrigger.FindInPath)
                    }
                    if (FeatureFlags.embeddingSearch) {
                        UiText(", ", color = theme[ThemeKeys.textDimmed])
                        Link("AI search") {
                            actionContext.performAction(CommonTrigger.FindInEmbeddings)
                        }
                    }
                    UiText("\u00A0or\u00A0", color = theme[ThemeKeys.textDimmed])
                    Link("search all symbols") {
                        actionContext.performAction(FleetActionIds.ShowGotoSymbolPanel.id)
                    }
                    UiText(".", color = theme[ThemeKeys.textDimmed])
                }
            }
        }
    }
}
