/*
 * Backs the inlay renderer entity with database attributes. Both properties read and write through
 * RTget and RTset, using ids from the given schema.
 */
package fleet.frontend

import andel.lines.Inlay
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.NoriaContext
import kotlin.reflect.KClass

class InlayRendererEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: InlayRendererEntityGeneratedSchema): BaseEntity(eid, InlayRendererEntity::class, initialized), InlayRendererEntity {
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(kc) {
      RTset(this, entitySchema.kClassAttr, kc)
    }
  /**
   * The function-type cast checks only the erased arity, so a stored value with the wrong
   * parameter types fails at call time.
   */
  override var renderer: (NoriaContext, Inlay) -> Unit
    get() = RTget(this, entitySchema.rendererAttr) as (NoriaContext, Inlay) -> Unit
    set(__argument__) {
      RTset(this, entitySchema.rendererAttr, __argument__)
    }
}
