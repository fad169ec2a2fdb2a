/*
 * Entity implementation whose kClass property keeps no backing field: reads and writes go through
 * RTget and RTset using the attribute id from the supplied schema, with reads cast to KClass.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlin.reflect.KClass

class SaveSensitiveTabClassesEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SaveSensitiveTabClassesEntityGeneratedSchema,
) : BaseEntity(eid, SaveSensitiveTabClassesEntity::class, initialized), SaveSensitiveTabClassesEntity {
  public override var kClass: KClass<*>
    get() { return RTget(this, entitySchema.kClassAttr) as KClass<*> }
    set(value) { RTset(this, entitySchema.kClassAttr, value) }
}
