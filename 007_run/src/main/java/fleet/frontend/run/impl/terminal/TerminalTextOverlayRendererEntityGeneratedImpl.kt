/*
 * Implements the overlay-renderer entity by keeping each property as a database attribute taken
 * from the supplied schema. Reads go through RTget and are cast back to the declared type; writes
 * go through RTset on the same attribute.
 */
package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

class TerminalTextOverlayRendererEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalTextOverlayRendererEntityGeneratedSchema) : BaseEntity(eid = eid, `class` = TerminalTextOverlayRendererEntity::class, initialized = initialized), TerminalTextOverlayRendererEntity { 

  /**
   * The cast throws ClassCastException if the stored attribute value is not a KClass.
   */
  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.kClassAttr, value)
    }

  /**
   * Function parameter types are erased at runtime, so this cast cannot check them, which is why
   * the warning is suppressed.
   */
  @Suppress("UNCHECKED_CAST")
  override var renderer: (NoriaContext, TerminalTextOverlayEntity, State<BoundedOpenMap<EditorData, Any>>, String) -> Unit
    get() = RTget(this, entitySchema.rendererAttr) as (NoriaContext, TerminalTextOverlayEntity, State<BoundedOpenMap<EditorData, Any>>, String) -> Unit
    set(value) {
      // Writes to the same schema attribute the getter reads.
      RTset(this, entitySchema.rendererAttr, value)
    }
}
