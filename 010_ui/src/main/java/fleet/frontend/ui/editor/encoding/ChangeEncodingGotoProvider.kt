/*
 * Lets the user pick a charset for the current editor's file from a go-to list, then either reload
 * or convert the file with it. The companion factory builds the provider from the last editor in
 * the action context. That provider captures the editor document's file entity and the plugin
 * scope. Search returns every available charset, sorted by name. On confirmation, a saga shows a
 * three-button dialog and, inside a change, stores the chosen charset name as the file's read
 * charset (Reload) or write charset (Convert).
 */
package fleet.frontend.ui.editor.encoding

import androidx.compose.runtime.Composable
import fleet.api.DetectedCharset
import fleet.common.document.DocumentFileEntity
import fleet.common.document.getDocumentFileEntity
import fleet.common.document.maybeShared
import fleet.frontend.getLocalPluginScope
import fleet.frontend.actions.getLastEditorEntity
import fleet.frontend.actions.getWindowEntity
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import java.nio.charset.Charset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType

internal class ChangeEncodingGotoProvider(private val docFile: DocumentFileEntity, private val pluginScope: PluginScope) : GotoProviderWithSimpleList<Charset>() {
  /**
   * Built once per provider instance and sorted case-sensitively by canonical name, so each search
   * reuses the same list.
   */
  private val allCharsets: List<Charset> = Charset.availableCharsets().values.sortedBy { it.name() }
  override fun itemName(item: Charset): String = item.name()

  override fun emptyText(): String = "No encodings available found"

  /**
   * Emits one result holding every charset plus the raw query, whatever the options or limit are.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<Charset>> =
    flow {
      emit(GotoProviderWithListResult(allCharsets, queryText, null))
    }

  /**
   * Returns at once; the dialog and the charset update run later in a saga launched on the
   * captured plugin scope.
   */
  override fun onConfirm(actionContext: ActionContext, confirmedItem: Charset) {
    val alertDialogBodyText = """
                    |Reloading will preserve the file contents and update preview in the editor using the ${confirmedItem.displayName()} encoding. 
                    |Converting will update the file. The conversion cannot be undone.
                    """.trimMargin()

    pluginScope.saga {
      val windowEntity = getWindowEntity(actionContext)
      val reload = AlertDialogAction.Custom("Reload")

      val alertResult = showAlertDialog(title = "Reload or Convert File", message = alertDialogBodyText, windowEntity,
                                        AlertDialogAction.Confirm("Convert", isDestructive = true), reload,
                                        AlertDialogAction.Cancel("Cancel"))

      // The dialog outcome is applied in a single change; on Cancel the file entity is left
      // untouched.
      change {
        when (alertResult.type) {
          is AlertDialogActionType.Cancel -> Unit
          // "Convert": the file is written back in the chosen encoding
          is AlertDialogActionType.Confirm -> docFile.maybeShared {
            // Only the charset's name is stored, wrapped as a DetectedCharset.
            docFile.writeCharset = DetectedCharset.Charset(confirmedItem.name())
          }
          // "Reload": the file contents are re-read in the chosen encoding
          is AlertDialogActionType.Custom -> docFile.maybeShared {
            docFile.readCharset = DetectedCharset.Charset(confirmedItem.name())
          }
        }
      }
    }
  }

  companion object : GotoProviderFactory<GotoProviderWithListResult<Charset>> {
    override val name: String = "Change Encoding"

    override val trigger: Trigger
      get() = EditorActionId.ShowEncodingSelector.id

    override val plaqueText: String = "Encoding"

    override val useSelectionForInitialQuery: Boolean = false

    override val ReadScope.placeholderText: String
      get() = "Select encoding"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): ChangeEncodingGotoProvider =
      ChangeEncodingGotoProvider(getLastEditorEntity(actionContext)!!.document.getDocumentFileEntity()!!, getCurrent(getLocalPluginScope()))
  }
}
