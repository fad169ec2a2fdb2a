/*
 * Derives the workspace navigation service entity from the focused editor entity. It yields one
 * entry only when the editor exists, is shared, its document's code profile has a location, and a
 * single service entity exists. The entry reuses the editor's focus layer index and weight; every
 * other case gives an empty list.
 */
package fleet.frontend.code.navigation

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.code.navigation.WorkspaceNavigationServiceEntity
import fleet.common.document.documentCodeProfile
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.isShared
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

object PlacesDataKeys {
  val placesServiceEntityKey: DerivedDataKey<WorkspaceNavigationServiceEntity> = object : DerivedDataKey<WorkspaceNavigationServiceEntity>() {
    override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<WorkspaceNavigationServiceEntity>> {
      val editorEntity: ActionContext.Data<EditorEntity> = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
      // exists() is checked first, before the other two conditions read the editor's attributes
      // and document.
      if (editorEntity.value.exists() && editorEntity.value.isShared() && editorEntity.value.document.documentCodeProfile?.location != null) {
        // The elvis return inside the argument list leaves the whole function with an empty list
        // when there is no singleton service entity.
        return listOf(ActionContext.Data(WorkspaceNavigationServiceEntity.singletonOrNull() ?: return emptyList(),
                                         editorEntity.focusLayerIndex,
                                         editorEntity.weight))
      }
      return emptyList()
    }
  }
}
