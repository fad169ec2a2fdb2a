/*
 * Backs the gutter widget renderer entity with database attributes. Each getter reads its
 * attribute through RTget and casts the result, and each setter writes through RTset. Both use the
 * attribute ids held by the entitySchema passed in.
 */
package fleet.frontend

import andel.lines.GutterWidget
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import kotlin.reflect.KClass

class GutterWidgetRendererEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GutterWidgetRendererEntityGeneratedSchema): BaseEntity(eid, GutterWidgetRendererEntity::class, initialized), GutterWidgetRendererEntity {
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(kc) {
      // Attribute ids come from entitySchema, so this object must be built by a schema whose ids
      // were resolved at registration.
      RTset(this, entitySchema.kClassAttr, kc)
    }
  /**
   * The getter's cast to a function type is checked only against the erased arity, so a stored
   * value with the wrong parameter types fails when invoked, not at the cast.
   */
  override var renderer: (NoriaContext, GutterWidget, lineNum: Long, lineOffset: BoundedOpenMap<EditorData, Any>) -> Unit
    get() = RTget(this, entitySchema.rendererAttr) as (NoriaContext, GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit
    set(__argument__) {
      RTset(this, entitySchema.rendererAttr, __argument__)
    }
}
