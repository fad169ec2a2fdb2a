/*
 * Derives action focus keys from the editor entity in the focus data. A private key maps the
 * focused editor to the focus place of its layout, and two public keys turn that place into a Unit
 * marker when it is editor text or an interline.
 */
package fleet.frontend.ui

import andel.editor.EditorFocusPlace
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.getLayout
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

private object DataKeys {
  val EditorFocusOnText: DerivedDataKey<Unit> =
    object : DerivedDataKey<Unit>() {
      override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<Unit>> {
        // A missing or non-matching focus place yields an empty list. A match keeps the layer
        // index and weight of the place, so an editor entity at weight 3 gives a place and a
        // marker at weight 4.
        val m = EditorFocusPlace.getWeighted(map) ?: return emptyList()
        if(m.value !is EditorFocusPlace.EditorText) return emptyList()
        return listOf(ActionContext.Data(Unit, m.focusLayerIndex, m.weight))
      }
    }

  val EditorFocusOnInterline: DerivedDataKey<Unit> =
    object : DerivedDataKey<Unit>() {
      override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<Unit>> {
        val m = EditorFocusPlace.getWeighted(map) ?: return emptyList()
        if(m.value !is EditorFocusPlace.Interline) return emptyList()
        return listOf(ActionContext.Data(Unit, m.focusLayerIndex, m.weight))
      }
    }

  /**
   * This key is declared after the keys that use it, but they read it only when getAllWeighted
   * runs, which is after the object has been initialized.
   */
  private val EditorFocusPlace: DerivedDataKey<EditorFocusPlace> =
    object : DerivedDataKey<EditorFocusPlace>() {
      override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<EditorFocusPlace>> {
        val data = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
        // A null editor entity, or an entity without a layout, produces no focus place.
        val entity = data.value ?: return emptyList()
        val layout = entity.getLayout() ?: return emptyList()
        // weighted one above the editor entity it is derived from
        return listOf(ActionContext.Data(layout.editorFocusPlace, data.focusLayerIndex, data.weight + 1))
      }
    }
}
