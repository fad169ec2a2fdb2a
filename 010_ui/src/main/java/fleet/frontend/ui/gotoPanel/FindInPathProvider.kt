package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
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

  /**
   * The matches come from the text search service of the machines holding the workspace roots; the service
   * stand-in of this build offers no search, so no match is found.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<FindInPathResults> {
    val query = TextSearchQuery(
      text = queryText,
      caseSensitive = options[FindInPathOptions.caseSensitive] == true,
      words = options[FindInPathOptions.words] == true,
      regex = options[FindInPathOptions.regex] == true,
    )
    return flowOf(FindInPathResults(query, isSearching = false, found = emptyList()))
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
