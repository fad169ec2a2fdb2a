package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import noria.ui.components.editor.EditorData

/** Test data keys of the editor view, namespaced under "editor.view". */
object EditorViewKeys : TestDataKeys("editor.view") {
  val editorData: TestDataKey<State<EditorData>> = key("editor.data")
  val focusRequester: TestDataKey<FocusRequester> = key("focus.requester")
  /** Unit key marks only that the editor appeared. */
  val appeared: TestDataKey<Unit> = key("appeared")
}
