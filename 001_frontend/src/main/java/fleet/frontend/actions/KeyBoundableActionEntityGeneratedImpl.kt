/*
 * Implements the entity by reading and writing actionId through the attribute id held by the
 * schema object passed to the constructor.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import noria.model.ActionId

class KeyBoundableActionEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: KeyBoundableActionEntityGeneratedSchema) :
  BaseEntity(eid, KeyBoundableActionEntity::class, initialized),
  KeyBoundableActionEntity {

  override var actionId: ActionId
    get() = RTget(entitySchema.actionIdAttr) as ActionId
    set(value) {
      RTset(entitySchema.actionIdAttr, value)
    }
}
