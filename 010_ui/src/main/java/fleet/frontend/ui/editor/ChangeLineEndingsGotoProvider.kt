/*
 * Lets the user pick the line separator for the document file behind the last editor. The
 * companion factory builds a provider from the action context, taking that editor's document file
 * entity and the current plugin scope. Every search returns the same fixed LF/CRLF list.
 * Confirming an item writes it to the file entity's lineSeparator inside a saga.
 */
package fleet.frontend.ui.editor

import andel.text.LineEnding
import androidx.compose.runtime.Composable
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.maybeShared
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.lastEditorEntity
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger

internal class ChangeLineEndingsGotoProvider(val docFile: DocumentFileEntity, private val pluginScope: PluginScope)
  : GotoProviderWithSimpleList<LineEnding>() {
  private val allLineEndings = listOf(LineEnding.LF, LineEnding.CRLF)
  override fun itemName(item: LineEnding): String = item.name
  /**
   * Shown when the list is empty, which never happens here because the list is fixed.
   */
  override fun emptyText(): String = "No encodings available found"

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<LineEnding>> {
    // The query text, options and limit filter nothing; one emission carries both endings, with
    // the query echoed back.
    return flow { emit(GotoProviderWithListResult(allLineEndings, queryText, null)) }
  }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: LineEnding) {
    // The write runs in a saga keyed on docFile and inside a change transaction; the assignment is
    // further wrapped by maybeShared for that file.
    pluginScope.saga(docFile) {
      change {
        maybeShared(docFile) {
          docFile.lineSeparator = confirmedItem
        }
      }
    }
  }

  companion object : GotoProviderFactory<GotoProviderWithListResult<LineEnding>> {
    override val name: String get() = "Change Line Endings"
    override val trigger: Trigger get() = EditorActionId.ShowLineEndingsSelector.id
    override val plaqueText: String get() = "Line Endings"
    override val useSelectionForInitialQuery: Boolean get() = false

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): ChangeLineEndingsGotoProvider {
      // Both !! throw if there is no last editor or its document has no file entity;
      // registerChangeLineEndingsAction hides its action in those cases.
      val docFile = actionContext.lastEditorEntity!!.document.documentFileEntity!!
      return ChangeLineEndingsGotoProvider(docFile, LocalPluginScope.current)
    }

    override val ReadScope.placeholderText: String get() = "Select line endings"
  }
}
