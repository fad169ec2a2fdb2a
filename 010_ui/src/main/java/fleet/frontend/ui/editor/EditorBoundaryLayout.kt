/*
 * Renders the editor for one boundary: each call takes the current editor data, adds the gutter
 * measurements and the interline host key to its meta map, and passes the result to Editor with
 * the model, id and optional input method handler. The gutter sizes come from a shared Ref that
 * must be filled before the first call. Focus changes on the editor go through
 * EditorFocusChangedHandler into a shared mutable state, so whoever holds that state sees the
 * latest FocusState.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref
import noria.ClosureContext
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.BlameGutterWidth
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorGutterWidth
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorMinWidthKey
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.FoldingsGutterWidth
import noria.ui.components.editor.GutterWidgetsWidth
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.InterlineHostKeyEditorDataKey
import noria.ui.components.editor.LineAreaWidth

internal class EditorBoundaryLayout(
    private val editorData: State<EditorData>,
    private val editorModel: EditorModel,
    private val editorFocusRequester: FocusRequester,
    private val editorId: EditorID,
    private val overrideInputMethodHandler: InputMethodHandler?,
    private val gutterSize: Ref.ObjectRef<GutterSize>,
    private val interlineHostKey: InterlineHostKey,
    private val editorFocusStateDelegate: MutableState<FocusState?>,
) : (NoriaContext) -> Unit {
    // Reads the shared gutter size like a lateinit property: fails if it has not been set yet.
    private val gutterSizeValue: GutterSize
        get() = gutterSize.element ?: throw UninitializedPropertyAccessException("lateinit property gutterSize has not been initialized")

    override fun invoke(scope: NoriaContext) {
        // The editor data is read from the State on every call, so each render uses the latest
        // value. All five gutter reads go through gutterSizeValue, so an unset gutter size throws
        // here, before Editor is reached.
        val data = editorData.value.let {
          it.copy(
            meta = it.meta.assoc(EditorGutterWidth, gutterSizeValue.width).assoc(
              FoldingsGutterWidth, gutterSizeValue.foldingsWidth).assoc(BlameGutterWidth, gutterSizeValue.extensionWidth).assoc(
              LineAreaWidth, gutterSizeValue.lineNumberAreaWidth).assoc(GutterWidgetsWidth, gutterSizeValue.gutterWidgetsWidth).assoc(InterlineHostKeyEditorDataKey, interlineHostKey))
        }
        // The modifier order is fixed. A minimum width is added only when meta holds
        // EditorMinWidthKey; the value is cast to Dp, so any other type throws, and without the
        // key the chain starts from the bare Modifier. The focus requester comes next, then the
        // focus-change callback, which stores each FocusState into editorFocusStateDelegate.
        Editor(
          scope,
          data,
          editorModel,
          modifier = Modifier
              .run { data.meta[EditorMinWidthKey]?.let { widthIn(min = it as Dp) } ?: this }
              .focusRequester(editorFocusRequester)
              .onFocusChanged(Runtime.closure(arrayOf(), EditorFocusChangedHandler(editorFocusStateDelegate)) as (ClosureContext, FocusState) -> Unit),
          id = editorId,
          overrideInputMethodHandler
        )
    }
}
