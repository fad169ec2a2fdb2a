package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.api.name
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.relativePath
import fleet.compose.theme.components.UiText
import fleet.frontend.localHostId
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.composeContent

/**
 * Go to File: the files and documents opened lately, then the workspace's other files, whose names match the query, the
 * better match first (of two as good, the one opened lately); choosing one opens it.
 */
class GotoFileProvider : GotoProvider<GotoProviderWithListResult<GotoFileItem>> {
  companion object : GotoProviderFactory<GotoProviderWithListResult<GotoFileItem>> {
    override val name: String get() = "Files"
    override val trigger: Trigger get() = FleetActionIds.ShowGotoFilePanel.id
    override val reuseQueryFromOtherProviders: Boolean get() = true
    override val ReadScope.placeholderText: String get() = "Search files"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<GotoFileItem>> =
      GotoFileProvider()
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<GotoFileItem>> {
    val matcher = GotoMatcher(splitLine(queryText).first)
    val recent = getRecentFiles(matcher)
    val inWorkspace = withContext(Dispatchers.IO) { workspaceFiles(matcher, recent) }
    val found = (recent + inWorkspace).sortedByDescending { matcher.matchingDegree(fileName(it)) }
    return flowOf(GotoProviderWithListResult(found.take(limit.coerceAtLeast(PageSizeOfFiles)), queryText, matcher))
  }

  /**
   * The other files of the workspace roots on this machine whose names match (their paths in the root, for a query with
   * a '/': `sub/no`), the best match first; dot-files count, what the files tree leaves out by default (.git, .DS_Store)
   * does not.
   */
  internal fun workspaceFiles(matcher: GotoMatcher, recent: List<GotoFileItem>): List<GotoFileItem> {
    val listed = recent.filterIsInstance<GotoFileItem.FileItem>().map { it.fileAddress }.toSet()
    return SharedWorkspaceRootEntity.all().map { it.dirAddress }.filter { it.hostId == localHostId }.flatMap { root ->
      val base = root.path.toNio()
      if (!Files.isDirectory(base)) return@flatMap emptyList()
      Files.walk(base).use { paths ->
        paths.filter { Files.isRegularFile(it) && base.relativize(it).none { part -> part.toString() in setOf(".git", ".DS_Store") } && matcher.matches(matched(base, it, matcher)) }
          .map { FileAddress(root.hostId, root.path.resolveChild(base.relativize(it).joinToString("/"))) }
          .filter { it !in listed }.limit(PageSizeOfFiles.toLong()).toList()
      }.map { GotoFileItem.FileItem(it.name, it, relativePath(it, false), null, selected = false) }
    }.sortedByDescending { matcher.matchingDegree(if ('/' in matcher.query) it.fileAddress.path.toString() else it.fileName) }
  }

  /** What of [path] (under [base]) a query is matched with: its path in the root when the query has a '/', else its name. */
  private fun matched(base: java.nio.file.Path, path: java.nio.file.Path, matcher: GotoMatcher): String =
    if ('/' in matcher.query) base.relativize(path).joinToString("/") else path.fileName.toString()

  /**
   * The rows found, drawn by the file list's cells (separators as dividers, which the cursor skips), with the
   * preview of the row under the cursor; Enter opens its file (at the query's line, as `name:12` gives it),
   * Shift+Enter opens it in a split.
   */
  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoProviderWithListResult<GotoFileItem>,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    if (result.items.all { it is GotoFileItem.Separator }) {
      UiText("No files found", modifier = Modifier.padding(horizontal = GotoPanelPadding, vertical = 8.dp))
      return
    }
    val matcher = result.matcher ?: GotoMatcher(result.query)
    InnerListWithPreview(
      stateScope = result.query,
      items = result.items,
      keyFn = { FileListIdSelector(this, it) },
      itemContent = { item, opts -> composeContent { FileListCellRenderer(matcher)(this, item, opts) } },
      selectableFn = { FileListSelectable(this, it) },
      navFn = FileListNavigationParams(GotoFileResult(splitLine(result.query).second)),
    )
  }
}

/** "name:12" is the name and line 12; a query without a line number is all name. */
private fun splitLine(query: String): Pair<String, Long?> {
  val line = query.substringAfterLast(':', "").toLongOrNull()
  return if (line != null) query.substringBeforeLast(':') to line else query to null
}

/** The rows listed before the first page is asked for. */
private const val PageSizeOfFiles = 100
