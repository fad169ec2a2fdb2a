package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.frontend.editor.EditorRenderingSettingsKeys
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.components.invertedScroll
import noria.ui.core.ScrollState

/**
 * The horizontal scroll state of an editor view: the one its data carries under
 * EditorHorizontalScrollState, else a fresh empty one kept here.
 */
internal fun NoriaContext.horizontalScrollStateCell(editorData: State<EditorData>): StateCell<ScrollState> =
  editorData.value.meta[EditorHorizontalScrollState] ?: state { ScrollState.empty() }

/**
 * The vertical scroll state of an editor view: the one its data carries under EditorVerticalScrollState,
 * else a fresh empty one kept here; inverted when scrollStartAtTheBottom is exactly true.
 */
internal fun NoriaContext.verticalScrollStateCell(editorData: State<EditorData>): StateCell<ScrollState> {
  val data = editorData.value
  val scrollState = data.meta[EditorVerticalScrollState] ?: state { ScrollState.empty() }
  return if (data.settings[EditorSettingsKey(EditorRenderingSettingsKeys.scrollStartAtTheBottom)] == true) {
    invertedScroll(scrollState)
  }
  else scrollState
}
