/*
 * Declares an entity holding one function that takes a handler scope, an input event, an editor,
 * its viewport and font metrics, and returns a Propagate value.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity
import fleet.compose.foundation.input.InputEvent

import noria.model.Propagate
import noria.ui.components.editor.IEditorViewport
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.events.HandlerScope

interface InputInterceptorEntity : LegacyEntity {
  var interceptor: (ctx: HandlerScope, inputEvent: InputEvent, editor: EditorEntity, vp: IEditorViewport, fm: MonospacedFontMetrics) -> Propagate
}
