/*
 * Derives a weighted list of documents from the editor entities in the action context. Each editor
 * is mapped to its document, keeping its focus layer index and weight, and editors whose document
 * is not savable are dropped.
 */
package fleet.frontend.editor.actions

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetDataKeys
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

object SavableDocument : DerivedDataKey<DocumentEntity>() {
  override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<DocumentEntity>> {
    return FleetDataKeys.editorEntity.getAllWeighted(map).mapNotNull { (value: EditorEntity, focusLayerIndex, weight) ->
      val it = value.document
      ActionContext.Data(
        (it.takeIf { it.isSavable }
          ?: return@mapNotNull null),
        focusLayerIndex,
        weight)
    }
  }
}
