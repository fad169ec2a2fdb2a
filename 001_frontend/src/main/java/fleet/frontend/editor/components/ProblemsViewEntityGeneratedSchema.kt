/*
 * Holds the numeric id of each ProblemsViewEntity attribute and, as the entity factory, builds
 * ProblemsViewEntityGeneratedImpl instances from an entity id, an initialized flag and itself.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class ProblemsViewEntityGeneratedSchema(
 val applyPrimaryFixAttr: Long,
 val currentOffsetAttr: Long,
 val cursorKeyAttr: Long,
 val cursorMoveAttr: Long,
 val editorAttr: Long,
 val filtersAttr: Long,
 val scrollCommandAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ProblemsViewEntityGeneratedImpl(eid, initialized, this)
}
