/*
 * Middle layer of the editor layout chain: places EditorBoundaryLayout inside a boundary and
 * forwards the same inputs it got from the horizontal scroll layer. Only the argument order
 * changes, because EditorBoundaryLayout takes interlineHostKey after gutterSize.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Ref
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey
import noria.ui.core.boundary

internal class EditorScrollCoreLayout(
    private val editorData: State<EditorData>,
    private val interlineHostKey: InterlineHostKey,
    private val editorModel: EditorModel,
    private val editorFocusRequester: FocusRequester,
    private val editorId: EditorID,
    private val overrideInputMethodHandler: InputMethodHandler?,
    private val gutterSize: Ref.ObjectRef<GutterSize>,
    private val editorFocusStateDelegate: MutableState<FocusState?>,
) : (NoriaContext) -> Unit {
    override fun invoke(scope: NoriaContext) {
        // The gutter-size Ref and the focus-state holder are passed as the same objects, not as
        // their current values. A gutter size filled in after this point is therefore still read
        // when EditorBoundaryLayout runs. The closure is cast to the plain function type that
        // boundary takes.
        boundary(scope, Runtime.closure(arrayOf(editorData, interlineHostKey, editorModel, editorFocusRequester, editorId, overrideInputMethodHandler),
            EditorBoundaryLayout(
                    editorData,
                    editorModel,
                    editorFocusRequester,
                    editorId,
                    overrideInputMethodHandler,
                    gutterSize,
                    interlineHostKey,
                    editorFocusStateDelegate
                )
        ) as (NoriaContext) -> Unit)
    }
}
