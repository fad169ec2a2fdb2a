package fleet.frontend.ui.gotoPanel

import andel.text.TextRange
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.frontend.editor.SearchMode
import fleet.frontend.places.FindInPathItem
import noria.scope
import noria.ui.components.list.defaultListState
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import fleet.frontend.ui.places.searchView.toFindInPathItem
import fleet.frontend.ui.places.searchView.searchInRoot
import fleet.frontend.localHostId
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.relativePath
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.navigation.ContextFileType
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.StateCell
import noria.lens
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.performAction
import fleet.frontend.ui.layout.closeDialogAction
import noria.model.components.TextInputData
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel

/**
 * The text search tab (and its replace form): searches the workspace's files for the query with the
 * switches on, keeping the inputs in [params] (the TextSearchEntity's state).
 */
class FindInPathProvider(
  val pluginScope: PluginScope,
  private val query: String,
  override val options: List<GotoProviderSearchOption>,
  val requestId: StateCell<Long>,
  val params: StateCell<TextSearchState>,
) : GotoProvider<FindInPathResults> {
  companion object {
    val findFactory: FindInPathProviderFactory =
      FindInPathProviderFactory(replace = false, trigger = CommonTrigger.FindInPath, reuseQueryFromOtherProviders = true)
    val replaceFactoryID: GotoProviderFactory.ID = GotoProviderFactory.ID("replace-in-path")
    val replaceFactory: FindInPathProviderFactory =
      FindInPathProviderFactory(replace = true, trigger = CommonTrigger.ReplaceInPath, reuseQueryFromOtherProviders = true)

    /** The matches listed for a new query (the panel asks for none before its first page). */
    private const val FIRST_PAGE = 100
  }

  override val initialQuery: String? get() = query.takeIf { it.isNotEmpty() }

  /** The directory input: only files under it are searched. */
  val queryPath: StateCell<TextInputData> = params.lens({ it.path }, { state, path -> state.copy(path = path) })

  /** The file mask input: only files whose names match it are searched. */
  val queryMask: StateCell<TextInputData> = params.lens({ it.mask }, { state, mask -> state.copy(mask = mask) })

  /** The replacement input of the replace form. */
  val replacement: StateCell<TextInputData> = params.lens({ it.replacement }, { state, replacement -> state.copy(replacement = replacement) })

  override val exportType: GotoProvider.ExportType get() = GotoProvider.ExportType.ENABLED

  /** Opens the query's matches (with the replacement on the replace tab) in the search view's tab. */
  override fun exportToTab(result: FindInPathResults, actionContext: ActionContext) {
    val mode = if (options.any { it.id == FindInPathOptionIDs.replace && it.checked == true }) SearchMode.REPLACE else SearchMode.FIND
    openInSearchView(actionContext, result.query, replacement.value.content, mode)
    actionContext.performAction(closeDialogAction)
  }

  override fun dependencies(): Array<Any?> = arrayOf(requestId.value, queryPath.value.content, queryMask.value.content)

  /**
   * The matches of the query in the files of the workspace roots on this machine: the [limit] (at least a page of them)
   * that the list shows, and one more when there are more.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<FindInPathResults> {
    // The options come as this provider's own, each with its check mark: they are told by their ids.
    fun isOn(option: GotoProviderSearchOption) = options.any { (it, on) -> it.id == option.id && on }
    val query = TextSearchQuery(
      text = queryText,
      caseSensitive = isOn(FindInPathOptions.caseSensitive),
      words = isOn(FindInPathOptions.words),
      regex = isOn(FindInPathOptions.regex),
      path = queryPath.value.content,
      mask = queryMask.value.content,
      limit = limit.coerceAtLeast(FIRST_PAGE),
    )
    if (queryText.isEmpty()) return flowOf(FindInPathResults(query, isSearching = false, found = emptyList()))
    val roots = SharedWorkspaceRootEntity.all().map { it.dirAddress }.filter { it.hostId == localHostId }
    val found = withContext(Dispatchers.IO) {
      roots.flatMap { root -> searchInRoot(root, query).take(query.limit + 1).map { it.toFindInPathItem(root) } }.take(query.limit + 1)
    }
    return flowOf(FindInPathResults(query, isSearching = false, found = found))
  }

  /**
   * The matches as a list (file, line and text of each; confirming one opens its file there) with the replace actions,
   * the replacement's field above it on the replace tab.
   */
  @Composable
  override fun FocusTargetScope.resultContent(
    result: FindInPathResults,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    val mode = if (this@FindInPathProvider.options.any { it.id == FindInPathOptionIDs.replace && it.checked == true }) SearchMode.REPLACE else SearchMode.FIND
    // The replacement's field above the matches, in one column (not under them).
    Column(Modifier.fillMaxSize()) {
      if (mode == SearchMode.REPLACE) textInput(textInputModel(replacement), Modifier.fillMaxWidth(), placeholder = "Replace with")
      if (result.query.text.isEmpty()) return@Column
      // A new query or request starts with a fresh cursor.
      val listState = scope(result.query to requestId.value) { defaultListState() }
      val keyFn = { item: FindInPathItem ->
        item.match.fileDescriptor to TextRange(item.match.lineStartOffset + item.match.matchStartInLine, item.match.lineStartOffset + item.match.matchEndInLine)
      }
      val target = FocusTargetScope(this)
      ResultContentBlock(result, this@FindInPathProvider, options, keyFn, listState, replacement.value, onRenderLastItem, mode, target)(target)
    }
  }
}

/** The directory the search starts in: the one directory chosen where the panel was opened, as a workspace path. */
fun resolveQueryPath(actionContext: ActionContext): String? {
  val directory = actionContext[FleetDataKeys.files]?.singleOrNull { it.type == ContextFileType.Directory } ?: return null
  return relativePath(directory.fileAddress, false)?.components?.joinToString("/")
}
