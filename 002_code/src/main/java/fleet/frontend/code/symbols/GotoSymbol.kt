/*
 * Collects workspace symbols and shows them in the goto panels. The code registers the
 * "everywhere" and symbol goto providers and the action that opens them. getWorkspaceSymbolsFlow
 * asks every FindSymbolService for matches, folds each service's incremental deltas into a
 * snapshot, and combines all snapshots into one list. getWorkspaceSymbols waits for the last of
 * those lists. symbolList draws a GotoSymbolResult through symbolListCell, and picking an item
 * navigates to its location, optionally at a given line.
 */
package fleet.frontend.code.symbols

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.byEntityType

import fleet.common.code.symbols.FindSymbolService
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.actions.actions
import fleet.frontend.icons.IconKeys
import fleet.frontend.icons.icon
import fleet.frontend.navigation.EditorNavigationParameters
import fleet.frontend.navigation.NavigationCaretPosition
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.ui.gotoPanel.BaseProviderIDs
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.InnerListWithPreview
import fleet.frontend.ui.gotoPanel.gotoPanelHintLabel
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.frontend.ui.gotoPanel.gotoPanelSmartModeHint
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.ContributionScope
import fleet.util.async.chunkedByTimeout
import fleet.util.logging.KLoggers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

import noria.NoriaContext
import noria.OptOutFromScopes
import noria.model.Action
import noria.model.FleetActionIds
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel

fun ContributionScope.gotoSymbol() {
  gotoProviderFactory(
    BaseProviderIDs.gotoEverywhere,
    GotoEverywhereProvider
  )
  gotoProviderFactory(BaseProviderIDs.gotoSymbol, SymbolsGotoProvider)
  actions(
    showGotoEverywherePanelAction,
    showGotoSymbolPanelAction
  )
}

/**
 * Created lazily, so no logger exists until a service flow fails and a warning is written.
 */
private val logger by lazy { KLoggers.logger(SymbolsGotoProvider::class) }

@Composable
fun NoriaContext.symbolListCell(symbolItem: SymbolItem, opts: ListItemOpts, matcher: GotoMatcher) {
  gotoPanelListCell(opts) { colors ->
    fleet.compose.theme.components.Icon(symbolItem.icon.icon() ?: IconKeys.FileTypes.text)
    Spacer(Modifier.width(4.dp))

    // presentable text is split around the symbol name into a prefix and a suffix
    val presentableTextSubstrings = symbolItem.presentableText?.split(symbolItem.name, limit = 2)
    val prefix = presentableTextSubstrings?.get(0)
    val suffix = presentableTextSubstrings?.getOrNull(1)
    if (!prefix.isNullOrEmpty()) UiText(prefix)

    UiText(
      buildStringWithMatcher(
        text = symbolItem.name,
        nodeColor = colors.text,
        matcher = matcher.toMatcher(),
      ),
      trim = Trim.Middle,
    )
    if (!suffix.isNullOrEmpty()) UiText(suffix)

    val dimmedColor = colors.secondaryText

    if (symbolItem.containerName != null) {
      // For example, container "src/app/Main.kt" with file "Main.kt" becomes "src/app/", which the
      // trim below shows as " src/app". A null fileName removes nothing.
      val containerNameWithoutFilename = symbolItem.containerName.removeSuffix(symbolItem.fileName ?: "")
      UiText(
        " ${containerNameWithoutFilename.trimEnd('/', '\\')}",
        color = dimmedColor,
        style = TextStyleKeys.default,
        trim = Trim.Middle,
        modifier = Modifier.weight(1f)
      )
    } else {
      // This takes the same flexible width as the container text, so the file name stays pushed to
      // the right end of the cell.
      Spacer(Modifier.weight(1f))
    }
    Spacer(Modifier.width(4.dp))

    if (symbolItem.fileName != null) {
      UiText(symbolItem.fileName, color = dimmedColor)
    }
  }
}

@OptOutFromScopes
@Composable
internal fun FocusTargetScope.symbolList(
  result: GotoSymbolResult,
  onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
) {
  // A blank query renders nothing at all, not even the smart mode hint.
  if (result.query.isBlank()) return

  Column(modifier = Modifier.fillMaxWidth(), clip = true) {
    val smartModeState = smartModeState()
    // While smart mode can still be switched on, the hint is shown instead of any results.
    if (canSmartModeBeTurnedOn(smartModeState)) {
      gotoPanelSmartModeHint(smartModeState, actionDisplayText = "to search symbols")
    }
    else {
      val symbolsList = ArrayList<SymbolItem>()
      // Only the first limit items are shown. Any extra item in found only makes hasMore true.
      val found = result.found.take(result.limit)
      if (found.isNotEmpty()) {
        symbolsList.addAll(found)
      }

      val matcher = result.matcher
      if (found.isEmpty()) {
        gotoPanelHintLabel("No workspace symbols found")
      }
      else {
        val inputString = result.query
        InnerListWithPreview(
          panelTitle = inputString,
          items = found,
          key = { it },
          opts = { item, opts -> symbolListCell(item, opts, matcher) },
          callback = { model, actions ->
            if (result.hasMore) {
              // The list callback is forwarded only while more results exist than are displayed.
              onRenderLastItem(model, actions)
            }
          },
        ) { item ->
          val line = result.line
          val caretPositions = if (line != null) listOf(NavigationCaretPosition.LineColumn(line = line - 1L)) else null
          item.location.toNavigationParams().update {
            if (caretPositions != null) {
              set(EditorNavigationParameters.navigationCaretPositions, caretPositions)
            }
          }
        }
      }
    }
  }
}

/**
 * This is true only when found is strictly longer than limit; 51 items with limit 50 gives true,
 * and exactly 50 gives false.
 */
internal val GotoSymbolResult.hasMore: Boolean get() {
  return found.size > limit
}

/**
 * The panel opens with both the everywhere and symbol providers.
 */
private val showGotoSymbolPanelAction: Action =
  showGotoProviderAction(
    actionId = FleetActionIds.ShowGotoSymbolPanel.id,
    actionDisplayText = "Go to Symbol…",
    providerIds = listOf(BaseProviderIDs.gotoEverywhere, BaseProviderIDs.gotoSymbol),
    optionalTags = listOf(SUPERVISOR_TAG),
  )

suspend fun getWorkspaceSymbols(
  query: String,
  primeSymbolsOnly: Boolean,
  includeNonProjectSymbols: Boolean,
  limit: Int,
): List<SymbolItem> =
  try {
    // Only the final combined list is returned. If the flow finishes without emitting anything,
    // last throws NoSuchElementException, which is turned into an empty list.
    getWorkspaceSymbolsFlow(query, primeSymbolsOnly, includeNonProjectSymbols, limit).last()
  }
  catch (e: NoSuchElementException) {
    emptyList()
  }

internal fun getWorkspaceSymbolsFlow(
  query: String,
  primeSymbolsOnly: Boolean,
  includeNonProjectSymbols: Boolean,
  limit: Int,
): Flow<List<SymbolItem>> =
  flow {
    val services = byEntityType(FindSymbolService::class)
    // Each service gets its own pipeline. Deltas arriving within a 150 timeout window are batched
    // and flattened, then absorbed into one SnapshotBuilder. scan re-emits that same mutable
    // builder, so every emission is copied straight into an immutable Snapshot.
    val snapshotsPerService = services.map { service ->
      service.findSymbols(query, primeSymbolsOnly, includeNonProjectSymbols, limit)
        .chunkedByTimeout(150)
        .map { it.flatten() }
        .scan(SnapshotBuilder()) { snapshotBuilder, newDeltas ->
          snapshotBuilder.absorbDeltas(newDeltas)
          snapshotBuilder
        }
        .map { builder -> Snapshot(builder.items.values.toList()) }
        .catch { throwable ->
          logger.warn { "getWorkspaceSymbolsFlow# flow corresponding to service $service has ended with an error $throwable, caused by ${throwable.cause}" }
        }
        .onStart { emit(Snapshot(emptyList())) }
    }
    // With no services registered, an empty list is emitted directly.
    if (snapshotsPerService.isEmpty()) {
      emit(emptyList())
    } else {
      // Items are concatenated in service order, so the same symbol reported by two services
      // appears twice.
      val flow = combine(snapshotsPerService) { snapshots -> snapshots.asList().flatMap { it.items } }
      emitAll(flow)
    }
  }
