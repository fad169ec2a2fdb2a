/*
 * Implements InputInterceptorEntity with no backing field. Each read and write of interceptor goes
 * to the entity store through RTget and RTset, keyed by the attribute id held in the schema object
 * that created this instance.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.compose.foundation.input.InputEvent

import noria.model.Propagate
import noria.ui.components.editor.IEditorViewport
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.events.HandlerScope

class InputInterceptorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: InputInterceptorEntityGeneratedSchema,
) : BaseEntity(eid, InputInterceptorEntity::class, initialized), InputInterceptorEntity {
  /**
   * The stored value comes back untyped and is cast to the function type. The cast checks only the
   * erased function class, so wrong parameter types surface only when the function is called.
   */
  override var interceptor: (ctx: HandlerScope, inputEvent: InputEvent, editor: EditorEntity, vp: IEditorViewport, fm: MonospacedFontMetrics) -> Propagate
    get() = RTget(this, entitySchema.interceptorAttr) as (ctx: HandlerScope, inputEvent: InputEvent, editor: EditorEntity, vp: IEditorViewport, fm: MonospacedFontMetrics) -> Propagate
    set(value) {
      RTset(this, entitySchema.interceptorAttr, value)
    }
}
