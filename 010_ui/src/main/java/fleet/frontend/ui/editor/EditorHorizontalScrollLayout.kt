/*
 * Outer layer of the editor layout chain: renders a horizontal scroll core and supplies
 * EditorScrollCoreLayout as its content, which in turn wraps EditorBoundaryLayout. The scroll
 * state may be null and is passed to withScrollCore as is. All editor inputs, including the shared
 * gutter-size Ref and the focus-state holder, are forwarded unchanged, so values set on them later
 * are seen when the inner layers run.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Ref
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState

internal class EditorHorizontalScrollLayout(
    private val horizontalScrollState: StateCell<ScrollState>?,
    private val editorData: State<EditorData>,
    private val interlineHostKey: InterlineHostKey,
    private val editorModel: EditorModel,
    private val editorFocusRequester: FocusRequester,
    private val editorId: EditorID,
    private val overrideInputMethodHandler: InputMethodHandler?,
    private val gutterSize: Ref.ObjectRef<GutterSize>,
    private val editorFocusStateDelegate: MutableState<FocusState?>,
) : @Composable (NoriaContext) -> Unit {
    @Composable
    override fun invoke(scope: NoriaContext) {
        // The content is a Runtime.closure built from an array of the captured editor inputs plus
        // the layout object. It is cast to the plain (NoriaContext) -> Unit type that
        // withScrollCore receives.
        scope.withScrollCore(
            ScrollDirection.HORIZONTAL,
            horizontalScrollState,
            Runtime.closure(arrayOf(editorData, interlineHostKey, editorModel, editorFocusRequester, editorId, overrideInputMethodHandler),
               EditorScrollCoreLayout(
                    editorData,
                    interlineHostKey,
                    editorModel,
                    editorFocusRequester,
                    editorId,
                    overrideInputMethodHandler,
                    gutterSize,
                    editorFocusStateDelegate
                )
            ) as (NoriaContext) -> Unit
        )
    }
}
