package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.api.name
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.relativePath
import fleet.frontend.localHostId
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import fleet.frontend.layout.ShowOpts
import fleet.frontend.localPluginScope
import fleet.frontend.navigation.navigate
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.list.ListItemOpts

/** Go to File: the files and documents opened lately, then the workspace's other files, whose names match the query; choosing one opens it. */
class GotoFileProvider(private val pluginScope: PluginScope) : GotoProviderWithList<GotoFileItem>() {
  companion object : GotoProviderFactory<GotoProviderWithListResult<GotoFileItem>> {
    override val name: String get() = "Files"
    override val trigger: Trigger get() = FleetActionIds.ShowGotoFilePanel.id
    override val reuseQueryFromOtherProviders: Boolean get() = true
    override val ReadScope.placeholderText: String get() = "Search files"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<GotoFileItem>> =
      GotoFileProvider(getCurrent(localPluginScope))
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<GotoFileItem>> {
    val matcher = GotoMatcher(queryText)
    val recent = getRecentFiles(matcher)
    val inWorkspace = withContext(Dispatchers.IO) { workspaceFiles(matcher, recent) }
    return flowOf(GotoProviderWithListResult((recent + inWorkspace).take(limit.coerceAtLeast(PageSizeOfFiles)), queryText, matcher))
  }

  /**
   * The other files of the workspace roots on this machine whose names match (their paths in the root, for a query with
   * a '/': `sub/no`), the best match first; dot-files count, what the files tree leaves out by default (.git, .DS_Store)
   * does not.
   */
  private fun workspaceFiles(matcher: GotoMatcher, recent: List<GotoFileItem>): List<GotoFileItem> {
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

  override fun emptyText(): String = "No files found"

  override fun matches(item: GotoFileItem, matcher: GotoMatcher): Boolean = item !is GotoFileItem.Separator

  @Composable
  override fun NoriaContext.renderItem(item: GotoFileItem, opts: ListItemOpts, matcher: GotoMatcher) {
    FileListCellRenderer(matcher)(this, item, opts)
  }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: GotoFileItem) {
    val location = when (confirmedItem) {
      is GotoFileItem.FileItem -> confirmedItem.location()
      is GotoFileItem.Document -> confirmedItem.location()
      is GotoFileItem.Separator -> return
    }
    pluginScope.launch { navigate(location, ShowOpts()) }
  }
}

/** The rows listed before the first page is asked for. */
private const val PageSizeOfFiles = 100
