/*
 * Implements the entity interface on top of the database. Each getter reads its value through
 * RTget, using the attribute id that the schema object holds, and casts the result to the declared
 * type. Each setter writes through RTset with the same id. An instance therefore depends on the
 * schema instance that created it for its attribute ids.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.ui.components.DnDRoot
import noria.ui.events.HandlerScope

class TerminalInterlineDndHandlerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TerminalInterlineDndHandlerEntityGeneratedSchema
) : BaseEntity(eid, TerminalInterlineDndHandlerEntity::class, initialized),
    TerminalInterlineDndHandlerEntity
{
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.kClassAttr, value);
    }
  override var renderer: Function3<HandlerScope, TerminalTextOverlayEntity, BoundedOpenMap<DnDRoot, Any>, Unit>
    get() = RTget(this, entitySchema.rendererAttr) as Function3<HandlerScope, TerminalTextOverlayEntity, BoundedOpenMap<DnDRoot, Any>, Unit>
    set(value) {
      RTset(this, entitySchema.rendererAttr, value);
    }
}
