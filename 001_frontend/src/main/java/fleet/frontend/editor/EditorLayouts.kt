package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.lookup
import fleet.frontend.navigation.ViewEntity

/**
 * The editor layouts a tab shows: the one an editor view was opened for, and those tied to the tab
 * through an [EditorTabRelationEntity].
 */
val Entity.editorLayouts: List<EditorLayoutEntity>
  get() {
    val viewLayout = ((this as? ViewEntity<*>)?.userEntity as? EditorLayoutEntity)
    val related = lookup(EditorTabRelationEntity::ownerEntity, this).map { it.editorLayout }
    return (listOfNotNull(viewLayout) + related).distinct()
  }
