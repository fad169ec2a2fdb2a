package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.LocalTheme
import noria.NoriaContext
import noria.model.Action
import noria.model.CommonDataKeys
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel

private class EditorContent(
  private val editorData: EditorData,
  private val editorModel: EditorModel,
  private val contextActions: List<Action>,
) : (NoriaContext) -> Unit {
  override fun invoke(nc: NoriaContext) {
    // The editor uses the theme from editorData instead of the surrounding one.
    nc.CompositionLocalProvider(
      LocalTheme provides editorData.theme,
    ) {
      Editor(editorData, editorModel, modifier = Modifier
        .focusData {
          // Exposes this model under CommonDataKeys.editorModel so actions run while this editor
          // has focus can reach it.
          put(CommonDataKeys.editorModel, editorModel)
        }
        .fillMaxWidth()
        .overrideContextActions(*contextActions.toTypedArray()))
    }
  }
}
