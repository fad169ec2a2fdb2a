/*
 * Builds the scrollable editor body: the editor with its gutter, padded on top by a state-driven
 * amount and by a fixed 12 dp below, all inside a scroll-anchor preserver bound to the vertical
 * scroll cell. The gutter size returned by the layout is written back into shared mutable state
 * for other views.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.StateCell
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.scrollAnchorPreserver
import noria.ui.core.ScrollState

internal class PaddedScrollContent(
    private val totalPaddingTop: State<Dp>,
    private val verticalScrollStateModel: StateCell<ScrollState>,
    private val gutterSizeState: MutableState<GutterSize?>,
    private val editorDataState: State<EditorData>,
    private val editorModel: EditorModel,
    private val editorId: EditorID,
    private val overrideInputMethodHandler: InputMethodHandler,
) : (NoriaContext) -> Unit {
    override fun invoke(scrollCore: NoriaContext) {
        // The top padding is read from state on each invocation, so a changed value applies on the
        // next run.
        scrollCore.withModifier(Modifier.padding(top = totalPaddingTop.value, bottom = 12.dp)) {
            scrollAnchorPreserver(verticalScrollStateModel) {
                val gutterSize = editorWithGutterView(
                    editorDataState,
                    editorModel,
                    editorId,
                    overrideInputMethodHandler,
                )
                // The state is overwritten on every call, so holders of it see the latest gutter
                // size.
                gutterSizeState.value = gutterSize
            }
        }
    }
}
