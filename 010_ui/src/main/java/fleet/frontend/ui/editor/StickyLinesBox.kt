/*
 * Lays out sticky lines as a top-start column filling its parent box and hands the given view a
 * parameter bundle. The bundle holds shared focus, viewport, editor data, model and gutter state
 * plus the count and extra-scroll limits. The viewport and gutter states are nullable where they
 * are owned, so this composable relies on being shown only after both hold values.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport

internal class StickyLinesBox(
    private val boxScope: BoxScope,
    private val stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
    private val viewportState: MutableState<EditorViewport?>,
    private val editorDataState: State<EditorData>,
    private val editorModel: EditorModel,
    private val gutterSizeState: MutableState<GutterSize?>,
    private val maxCount: Int,
    private val extraScroll: Int,
    private val focusTargetScope: FocusTargetScope,
) : @Composable (NoriaContext) -> Unit {
    @Composable
    override fun invoke(boundary: NoriaContext) {
        // matchParentSize is only available with a BoxScope receiver, hence the captured scope.
        val modifier = with(boxScope) { Modifier.matchParentSize() }
        boundary.Column(modifier, Arrangement.Top, Alignment.Start, true) {
            // The states are narrowed to non-null here; the sticky lines are only shown once they are set
            @Suppress("UNCHECKED_CAST")
            stickyLinesView(StickyLinesParams(
                focusTargetScope.focusState,
                viewportState as State<EditorViewport>,
                editorDataState,
                editorModel,
                gutterSizeState as State<GutterSize>,
                maxCount,
                extraScroll,
            ))
        }
    }
}
