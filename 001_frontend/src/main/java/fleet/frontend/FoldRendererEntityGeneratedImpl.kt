/*
 * Backs FoldRendererEntity with database storage rather than local fields: each property getter
 * reads through RTget and each setter writes through RTset, keyed by this entity's id and the
 * matching attribute handle from entitySchema. So the schema must already define both attributes
 * before these properties are used.
 */
package fleet.frontend

import andel.lines.Fold
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlin.reflect.KClass
import noria.NoriaContext

class FoldRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: FoldRendererEntityGeneratedSchema
) : BaseEntity(eid, FoldRendererEntity::class, initialized), FoldRendererEntity {
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) { RTset(this, entitySchema.kClassAttr, value) }

  override var renderer: Function2<NoriaContext, Fold, Unit>
    get() = RTget(this, entitySchema.rendererAttr) as Function2<NoriaContext, Fold, Unit>
    set(value) { RTset(this, entitySchema.rendererAttr, value) }
}
