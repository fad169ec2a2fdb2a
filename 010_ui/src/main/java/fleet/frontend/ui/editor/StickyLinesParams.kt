package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport

/** What the sticky lines view of an editor is drawn from: the editor's focus, viewport, data, model, gutter and settings. */
class StickyLinesParams(
  val focusState: FocusState,
  val editorViewport: State<EditorViewport>,
  val editorData: State<EditorData>,
  val editorModel: EditorModel,
  val gutterSize: State<GutterSize>,
  val maxCount: Int,
  val extraScroll: Int,
) {
  /**
   * The params of the sticky lines drawn over [focusTargetScope]'s editor, once its viewport and data are there (the
   * sticky lines are drawn only then: the states are read as set).
   */
  @Suppress("UNCHECKED_CAST")
  constructor(
    viewportState: State<EditorViewport?>,
    editorDataState: State<EditorData?>,
    editorModel: EditorModel,
    gutterSizeState: State<GutterSize>,
    maxCount: Int,
    extraScroll: Int,
    focusTargetScope: FocusTargetScope,
  ) : this(focusTargetScope.focusState, viewportState as State<EditorViewport>, editorDataState as State<EditorData>, editorModel,
           gutterSizeState, maxCount, extraScroll)
}
