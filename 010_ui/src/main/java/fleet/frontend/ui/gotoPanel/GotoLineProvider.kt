/*
 * The Go to Line tab. A query parses to at most one Target, which is kept only if the editor's
 * document has that many lines, and is shown as a single row. Confirming the row moves the
 * editor's caret there inside an asynchronous change. The companion is the factory, and it reads
 * the plugin scope from the composition.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.navigate
import fleet.frontend.localPluginScope
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.list.ListItemOpts

/** Go to Line: moves the caret of the editor the panel was opened over to the line (and column) typed. */
class GotoLineProvider(
  private val pluginScope: PluginScope,
  private val actionContext: ActionContext,
) : GotoProviderWithList<GotoLineProvider.Target>() {
  /** A place in the editor: 1-based [line] and [column]. */
  data class Target(val line: Int, val column: Int)

  companion object : GotoProviderFactory<GotoProviderWithListResult<Target>> {
    val id: GotoProviderFactory.ID = GotoProviderFactory.ID("go-to-line")

    override val name: String get() = "Go to Line"
    override val trigger: Trigger get() = FleetActionIds.ShowGotoLinePanel.id
    override val useSelectionForInitialQuery: Boolean get() = false
    override val ReadScope.placeholderText: String get() = "Line[:column]"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<Target>> =
      GotoLineProvider(getCurrent(localPluginScope), actionContext)
  }

  /** The target typed as `line` or `line:column`; null when the query is not one. */
  private fun parse(query: String): Target? {
    // With limit 2, everything after the first colon goes to the column, so "12:3:4" gives the
    // column "3:4", which fails to parse and rejects the query.
    val parts = query.trim().split(':', limit = 2)
    val line = parts[0].trim().toIntOrNull() ?: return null
    // An empty or missing column means column 1, so "12:" gives (12, 1). A non-numeric column
    // returns null from parse instead of falling back to the default.
    val column = parts.getOrNull(1)?.trim()?.takeIf { it.isNotEmpty() }?.let { it.toIntOrNull() ?: return null } ?: 1
    // Zero or negative values are rejected: "0" and "5:0" both give null.
    return Target(line, column).takeIf { line >= 1 && column >= 1 }
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<Target>> {
    // Without an editor or document the count is 0, so no line passes the check below and the list
    // stays empty.
    val lines = actionContext.editorEntity?.document?.text?.linesCount() ?: 0L
    val target = parse(queryText)?.takeIf { it.line <= lines }
    return flowOf(GotoProviderWithListResult(listOfNotNull(target), queryText, null))
  }

  override fun emptyText(): String = "Type a line number of the editor"

  /**
   * Every row passes, because search already parsed the query.
   */
  override fun matches(item: Target, matcher: GotoMatcher): Boolean = true

  @Composable
  override fun NoriaContext.renderItem(item: Target, opts: ListItemOpts, matcher: GotoMatcher) {
    gotoPanelListCell(text = "Line ${item.line}, column ${item.column}", listItemOpts = opts)
  }

  /**
   * The editor comes from the action context the panel was opened in, not from the one that
   * confirmed.
   */
  override fun onConfirm(actionContext: ActionContext, confirmedItem: Target) {
    val editor = this.actionContext.editorEntity ?: return
    pluginScope.changeAsync {
      val text = editor.document.text
      // Converts to a 0-based line and clamps it to the last line, in case the document has shrunk
      // since the search.
      val lineIndex = (confirmedItem.line - 1).coerceAtMost(text.linesCount().toInt() - 1)
      val view = text.view()
      val lineStart = view.lineStartOffset(lineIndex)
      val lineEnd = view.lineEndOffset(lineIndex)
      // A column past the line's end stops at the end. For example, with lineStart 100 and lineEnd
      // 110, column 80 gives 179, which is clamped to 110.
      editor.navigate(this, (lineStart + confirmedItem.column - 1).coerceAtMost(lineEnd).toLong())
    }
  }
}
