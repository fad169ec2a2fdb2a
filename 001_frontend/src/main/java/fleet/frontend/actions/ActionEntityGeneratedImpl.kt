/*
 * Implements ActionEntity on BaseEntity with no fields of its own. Each getter calls RTget with
 * the attribute id from the shared ActionEntityGeneratedSchema and casts the result. Each setter
 * hands the value to RTset under the same id, so the schema's ids must match the attributes
 * registered for ActionEntity.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.Action
import noria.model.ActionId
import noria.model.ActionTag
import noria.model.CommonTrigger

class ActionEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ActionEntityGeneratedSchema) : BaseEntity(eid, ActionEntity::class, initialized), ActionEntity {
  override var action: Action
    get() = (this as Entity).RTget(entitySchema.actionAttr) as Action
    set(value) { (this as Entity).RTset(entitySchema.actionAttr, value) }

  override var directShorcutsEnabled: Boolean
    get() = (this as Entity).RTget(entitySchema.directShorcutsEnabledAttr) as Boolean
    set(value) { (this as Entity).RTset(entitySchema.directShorcutsEnabledAttr, value) }

  override var identifier: ActionId
    get() = (this as Entity).RTget(entitySchema.identifierAttr) as ActionId
    set(value) { (this as Entity).RTset(entitySchema.identifierAttr, value) }

  /**
   * The cast to Set<CommonTrigger> checks only that the value is a Set; element types are not
   * verified at runtime.
   */
  override var shortcuts: Set<CommonTrigger>
    get() = (this as Entity).RTget(entitySchema.shortcutsAttr) as Set<CommonTrigger>
    set(value) { (this as Entity).RTset(entitySchema.shortcutsAttr, value) }

  override var tags: Set<ActionTag>
    get() = (this as Entity).RTget(entitySchema.tagsAttr) as Set<ActionTag>
    set(value) { (this as Entity).RTset(entitySchema.tagsAttr, value) }
}
