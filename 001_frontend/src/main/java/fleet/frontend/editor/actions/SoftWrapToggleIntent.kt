/*
 * Presents an intent that toggles soft wrapping for one editor, and names itself Enable or Disable
 * from the editor's current state. A per-editor setting lives in a LinesLayoutEntity linked to the
 * editor; when no such entity exists, the editor follows the default. When the callback finds no
 * entity, it creates one holding the opposite of the default.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.editor.LinesLayoutEntity
import fleet.frontend.editor.softWrapEnabled
import fleet.frontend.editor.softWrapEnabledByDefault
import fleet.kernel.plugins.PluginScope
import noria.model.Requirement

class SoftWrapToggleIntent(private val editorEntity: Requirement<EditorEntity>, private val pluginScope: PluginScope) : (IntentPresenterScope) -> Unit {
  override operator fun invoke(intentDynamic: IntentPresenterScope) {
    val editor = intentDynamic.getValue(editorEntity)

    if (editor.softWrapEnabled()) {
      intentDynamic.setName("Disable Soft Wraps in Current Editor")
    }
    else {
      intentDynamic.setName("Enable Soft Wraps in Current Editor")
    }

    intentDynamic.intentCallback(pluginScope) {
      val softwrapDefault = editor.softWrapEnabledByDefault()

      val lineLayout = lookupOne(LinesLayoutEntity::editor, editor)

      if (lineLayout == null) {
        new(LinesLayoutEntity::class) {
          this.editor = editor
          this.softWrapEnabled = !softwrapDefault
        }
      }
      else {
        // For example, with a default of false, an entity holding false is switched to true, while
        // one holding true is deleted, so the editor falls back to false.
        if (lineLayout.softWrapEnabled == softwrapDefault) {
          lineLayout.softWrapEnabled = !softwrapDefault
        }
        else {
          // Going back to the default drops the per-editor override
          delete(lineLayout)
        }
      }
    }
  }
}
