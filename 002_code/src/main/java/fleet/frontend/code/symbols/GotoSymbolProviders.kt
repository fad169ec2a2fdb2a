/*
 * Feeds the goto panel two providers: one lists workspace symbols only, the other merges recent
 * files, the symbols of the action context's last editor, workspace files and workspace symbols
 * found with primeSymbolsOnly. Each search builds a GotoMatcher from the query and returns a Flow,
 * so results update as symbol services report more. A blank query asks no service and yields one
 * fixed result. Workspace symbol searches request limit + 1 items, and SnapshotBuilder merges one
 * service's batches into a single ordered list.
 */
package fleet.frontend.code.symbols

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.common.document.EditorEntity
import fleet.common.document.version
import fleet.frontend.actions.getLastEditorEntity
import fleet.frontend.lang.navigationOffset
import fleet.frontend.lang.presentation
import fleet.frontend.lang.symbols.fileSymbols
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.ui.gotoPanel.GotoFileItem
import fleet.frontend.ui.gotoPanel.GotoFileProvider
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.InnerListWithPreview
import fleet.frontend.ui.gotoPanel.fileName
import fleet.frontend.ui.gotoPanel.getRecentFiles
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.frontend.ui.gotoPanel.gotoPanelResultListSeparator
import fleet.frontend.ui.gotoPanel.location
import fleet.kernel.queryAsFlow
import fleet.protocol.code.symbols.WorkspaceSymbol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel

/** The symbols that one service has found so far, as one full list (getWorkspaceSymbolsFlow). */
class Snapshot(val items: List<SymbolItem>)

/** Folds a service's batches of found symbols into one list; a symbol found again replaces its earlier entry. */
class SnapshotBuilder {
  /**
   * Keyed by name and location. A LinkedHashMap keeps a key where it was first inserted, so
   * absorbing [a, b] and then [a'] gives [a', b], not [b, a'].
   */
  val items: LinkedHashMap<Pair<String, Any>, SymbolItem> = LinkedHashMap()

  fun absorbDeltas(deltas: List<WorkspaceSymbol>) {
    // Later entries win, even within one batch; the same name at two locations stays as two items.
    for (symbol in deltas) items[symbol.name to symbol.location] = toSymbolItem(symbol)
  }
}

/**
 * The workspace symbols found for [query] (up to one more than [limit], see hasMore), matched by [matcher]; [line]
 * is the line a query ending in ":N" asks for.
 */
data class GotoSymbolResult(val query: String, val found: List<SymbolItem>, val limit: Int, val matcher: GotoMatcher, val line: Int?)

/** Goto everywhere's result: recent files, the current file's symbols, the files and top-level symbols found. */
data class GotoEverywhereResult(
  val query: String,
  val recentFiles: List<GotoFileItem>,
  val documentSymbols: List<SymbolItem>,
  val foundFiles: List<GotoFileItem.FileItem>,
  val workspaceSymbols: List<SymbolItem>,
  val matcher: GotoMatcher,
  val limit: Int,
)

/** "name:12" is the name and line 12; a query without a line number is all name. */
private fun splitLine(query: String): Pair<String, Int?> {
  /**
   * With no colon, substringAfterLast gives "", and toIntOrNull turns that, or any non-number,
   * into null.
   */
  val line = query.substringAfterLast(':', "").toIntOrNull()
  /**
   * Only the last colon splits: "main:12" gives ("main", 12), while "Foo::bar" and "name:" stay
   * whole with no line.
   */
  return if (line != null) query.substringBeforeLast(':') to line else query to null
}

/** Lists the workspace symbols that the symbol services find for the query; confirming one opens it. */
class SymbolsGotoProvider : GotoProvider<GotoSymbolResult> {
  companion object : GotoProviderFactory<GotoSymbolResult> {
    override val name: String get() = "Symbols"
    override val trigger: Trigger get() = FleetActionIds.ShowGotoSymbolPanel.id
    override val reuseQueryFromOtherProviders: Boolean get() = true
    override val ReadScope.placeholderText: String get() = "Search symbols"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoSymbolResult> = SymbolsGotoProvider()
  }

  override val reactive: Boolean get() = true

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoSymbolResult> {
    // The line is only carried into the result; the matcher and the service see the name alone.
    val (name, line) = splitLine(queryText)
    val matcher = GotoMatcher(name)
    // A blank name, as in ":5", yields one empty result.
    if (name.isBlank()) return flowOf(GotoSymbolResult(queryText, emptyList(), limit, matcher, line))
    // Unlike the everywhere search, this asks for all symbols, not just prime ones. Each emission
    // becomes a fresh result with the same query, matcher and line.
    return getWorkspaceSymbolsFlow(name, primeSymbolsOnly = false, includeNonProjectSymbols = false, limit = limit + 1)
      .map { GotoSymbolResult(queryText, it, limit, matcher, line) }
  }

  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoSymbolResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    symbolList(result, onRenderLastItem)
  }
}

/** The declarations of [editor]'s document (its syntax, as Go to Symbol in File lists them) whose names [matcher] matches. */
private fun documentSymbols(editor: EditorEntity, matcher: GotoMatcher): List<SymbolItem> {
  val document = editor.document
  return fileSymbols(editor).filter { matcher.matches(it.name) }.map {
    // The position names the document by uid and current version, so the offset is read against
    // the text the symbols came from.
    val location = SourcePosition(FileDescriptor.Document(document.uid, document.version), it.symbol.navigationOffset())
    SymbolItem(it.name, it.symbol.presentation(), null, null, location, null, null)
  }
}

/**
 * Lists recent files, the symbols of [editor]'s file and the workspace's files and top-level symbols found for the query; confirming one
 * opens it.
 */
class GotoEverywhereProvider(private val editor: EditorEntity?) : GotoProvider<GotoEverywhereResult> {
  companion object : GotoProviderFactory<GotoEverywhereResult> {
    override val name: String get() = "All"
    override val trigger: Trigger get() = FleetActionIds.ShowGotoPanel.id
    override val reuseQueryFromOtherProviders: Boolean get() = true
    override val ReadScope.placeholderText: String get() = "Search files and symbols"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoEverywhereResult> =
      GotoEverywhereProvider(getLastEditorEntity(actionContext))
  }

  override val reactive: Boolean get() = true

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoEverywhereResult> {
    val matcher = GotoMatcher(queryText)
    // Recents are read once, before the blank check, so an empty query shows recents only.
    val recents = getRecentFiles(matcher)
    if (queryText.isBlank()) return flowOf(GotoEverywhereResult(queryText, recents, emptyList(), emptyList(), emptyList(), matcher, limit))
    // queryAsFlow reruns this read as the database changes. The exists check inside it turns a
    // closed editor into an empty list.
    val documentSymbols = queryAsFlow { editor?.takeIf { it.exists() }?.let { documentSymbols(it, matcher) } ?: emptyList() }
    // Files are looked up once on the IO dispatcher and stay fixed for the flow's life; items
    // other than FileItem are dropped.
    val files = withContext(Dispatchers.IO) { GotoFileProvider().workspaceFiles(matcher, recents) }.filterIsInstance<GotoFileItem.FileItem>()
    // The whole query goes to the service here, with no ":N" split.
    val workspaceSymbols = getWorkspaceSymbolsFlow(queryText, primeSymbolsOnly = true, includeNonProjectSymbols = false, limit = limit + 1)
    // combine first emits once both flows have emitted, then again on each update of either.
    return combine(documentSymbols, workspaceSymbols) { inDocument, found ->
      GotoEverywhereResult(queryText, recents, inDocument, files, found, matcher, limit)
    }
  }

  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoEverywhereResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    val items = resultList(result)
    // With nothing to show, the hint replaces the list and no last-item callback is set up.
    if (items.isEmpty()) {
      NoResultsHint()
      return
    }
    // Files are keyed by id, other items by themselves. A separator navigates nowhere, and the
    // panel hears of the last rendered item only when result.hasMore holds.
    InnerListWithPreview(
      panelTitle = result.query,
      items = items,
      key = { (it as? GotoFileItem)?.id ?: it },
      opts = { item, opts ->
        when (item) {
          is SymbolItem -> symbolListCell(item, opts, result.matcher)
          is GotoFileItem.Separator -> gotoPanelResultListSeparator()
          is GotoFileItem -> gotoPanelListCell(text = fileName(item), listItemOpts = opts)
        }
      },
      callback = { model, actions -> if (result.hasMore) onRenderLastItem(model, actions) },
    ) { item ->
      when (item) {
        is SymbolItem -> item.location.toNavigationParams()
        is GotoFileItem.FileItem -> item.location().toNavigationParams()
        is GotoFileItem.Document -> item.location().toNavigationParams()
        else -> NavigationParameters {}
      }
    }
  }
}
