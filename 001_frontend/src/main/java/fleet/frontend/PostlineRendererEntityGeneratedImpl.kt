/*
 * Runtime implementation of PostlineRendererEntity whose two properties read and write the
 * database attributes keyed by the schema's kClassAttr and rendererAttr fields. Values go in boxed
 * as Any and come out cast back to their declared types.
 */
package fleet.frontend

import andel.lines.Postline
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.util.openmap.BoundedOpenMap
import kotlin.Pair
import kotlin.Unit
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

class PostlineRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PostlineRendererEntityGeneratedSchema
) :
  BaseEntity(eid,
    PostlineRendererEntity::class,
    initialized), PostlineRendererEntity {
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.kClassAttr, value as Any)
    }

  /**
   * Same function type as the interface declares, written as Function3 with three parameters and a
   * Unit result.
   */
  override var renderer: Function3<NoriaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>, Unit>
    get() {
      // Only the Function3 type is checked at run time; its type arguments are erased, so the
      // unchecked warning is suppressed.
      @Suppress("UNCHECKED_CAST")
      return RTget(this, entitySchema.rendererAttr) as Function3<NoriaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>, Unit>
    }
    set(value) {
      RTset(this, entitySchema.rendererAttr, value as Any)
    }
}
