/*
 * Publishes the captured editor model into a focus data context under the common editor-model key,
 * so readers of focus data can find it.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.foundation.FocusDataContext
import noria.model.CommonDataKeys
import noria.ui.components.editor.EditorModel

private class EditorFocusData(
  private val editorModel: EditorModel
) : (FocusDataContext) -> Unit {
  override operator fun invoke(focusData: FocusDataContext) {
    focusData.put(CommonDataKeys.editorModel, editorModel)
  }
}
