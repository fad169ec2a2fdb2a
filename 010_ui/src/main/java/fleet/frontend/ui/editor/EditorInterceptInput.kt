/*
 * Adapts the editor's input-handler signature to interceptInput for one stored editor entity. It
 * passes on the event, viewport and font metrics, and returns interceptInput's Propagate result.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.compose.foundation.input.InputEvent
import fleet.frontend.editor.interceptInput
import noria.model.Propagate
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.IEditorViewport
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.events.HandlerScope

/**
 * Each call passes the stored entity, so one instance serves exactly one editor.
 */
internal class EditorInterceptInput(private val dbEditor: EditorEntity) : (HandlerScope, InputEvent, EditorModel, IEditorViewport, MonospacedFontMetrics) -> Propagate {
  override fun invoke(
    handlerScope: HandlerScope,
    inputEvent: InputEvent,
    model: EditorModel,
    editorViewport: IEditorViewport,
    monospacedFontMetrics: MonospacedFontMetrics,
  ): Propagate =
    handlerScope.interceptInput(inputEvent, dbEditor, editorViewport, monospacedFontMetrics)
}
