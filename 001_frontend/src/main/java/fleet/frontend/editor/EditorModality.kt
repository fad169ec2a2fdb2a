package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity

/** Where over an editor a modal entity shows. */
enum class EditorModalityPlace {
  Header,
}

/** Opens [entity] modally over the editor at [place], on top of those already open. */
fun EditorLayoutEntity.registerModalEntity(changeScope: ChangeScope, entity: Entity, place: EditorModalityPlace) {
  modalEntities = (modalEntities - place) + (place to entity)
}
