/*
 * Holds the three attribute ids and serves as the entity factory, building one implementation per
 * EID that shares this schema.
 */
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SplitViewEntityGeneratedSchema(val editorViewAttr: Long, val splitModeEntityAttr: Long, val splitModeInPreviewEntityAttr: Long): EntityFactory {
  override fun create(eid: EID, initialized: Boolean): Entity = SplitViewEntityGeneratedImpl(eid, initialized, this)

}
