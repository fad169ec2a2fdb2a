package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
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
  }

  override val initialQuery: String? get() = query.takeIf { it.isNotEmpty() }

  /** The directory input: only files under it are searched. */
  val queryPath: StateCell<TextInputData> = params.lens({ it.path }, { state, path -> state.copy(path = path) })

  /** The file mask input: only files whose names match it are searched. */
  val queryMask: StateCell<TextInputData> = params.lens({ it.mask }, { state, mask -> state.copy(mask = mask) })

  /** The replacement input of the replace form. */
  val replacement: StateCell<TextInputData> = params.lens({ it.replacement }, { state, replacement -> state.copy(replacement = replacement) })

  override fun dependencies(): Array<Any?> = arrayOf(requestId.value, queryPath.value.content, queryMask.value.content)

  /** The matches of the query in the files of the workspace roots on this machine, at most [limit] of them. */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<FindInPathResults> {
    val query = TextSearchQuery(
      text = queryText,
      caseSensitive = options[FindInPathOptions.caseSensitive] == true,
      words = options[FindInPathOptions.words] == true,
      regex = options[FindInPathOptions.regex] == true,
    )
    if (queryText.isEmpty()) return flowOf(FindInPathResults(query, isSearching = false, found = emptyList()))
    val roots = SharedWorkspaceRootEntity.all().map { it.dirAddress }.filter { it.hostId == localHostId }
    val found = withContext(Dispatchers.IO) {
      roots.flatMap { root -> searchInRoot(root, query).take(limit).map { it.toFindInPathItem(root) } }.take(limit)
    }
    return flowOf(FindInPathResults(query, isSearching = false, found = found))
  }

  @Composable
  override fun FocusTargetScope.resultContent(
    result: FindInPathResults,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    if (result.query.text.isEmpty()) return
    if (result.found.isEmpty()) {
      gotoPanelHintLabel(text = "Nothing found")
    }
    else {
      gotoPanelHintLabel(text = "${result.found.size} matches")
    }
  }
}

/** The directory the search starts in: the one directory chosen where the panel was opened, as a workspace path. */
fun resolveQueryPath(actionContext: ActionContext): String? {
  val directory = actionContext[FleetDataKeys.files]?.singleOrNull { it.type == ContextFileType.Directory } ?: return null
  return relativePath(directory.fileAddress, false)?.components?.joinToString("/")
}
