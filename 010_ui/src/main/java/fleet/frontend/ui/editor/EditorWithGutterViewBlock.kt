/*
 * Builds the editor view together with its gutter when invoked in a Noria context. The gutter
 * layout is a deferred lambda that stores the size returned by gutter in a shared reference, and
 * the editor layout block is given that same reference. The editor focus state holder is likewise
 * passed to both the gutter and the editor layout. Both layouts are then wrapped in one overlay
 * block and handed to an overlay host keyed by the interline host key.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusTarget
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.compose.theme.overlay.OverlayHost
import kotlin.jvm.internal.Ref
import noria.NoriaContext
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey

private class EditorWithGutterViewBlock(
    private val gutterExtenderProvider: GutterExtenderProvider?,
    private val editorData: State<EditorData>,
    private val interlineHostKey: InterlineHostKey,
    private val gutterSide: GutterSide,
    private val editorModel: EditorModel,
    private val editorFocusRequester: FocusRequester,
    private val editorId: EditorID,
    private val overrideInputMethodHandler: InputMethodHandler?,
    private val gutterSize: Ref.ObjectRef<GutterSize>,
    private val editorFocusStateDelegate: MutableState<FocusState?>,
) : (NoriaContext) -> Unit {
    override fun invoke(context: NoriaContext) {
        // This lambda does not run here; it runs whenever its receiver calls it, and each run
        // overwrites gutterSize.element.
        val gutterLayout: NoriaContext.() -> Unit = {
            withModifier(Modifier.focusTarget()) {
                // Without an explicit provider, the git gutter provider is used if there is one
                val extenderProvider = gutterExtenderProvider
                    ?: singletonOrNull(GitGutterProviderEntity::class)?.gitGutterProvider
                // The focus state is read when the lambda runs, not when invoke is called.
                gutterSize.element = gutter(editorData, interlineHostKey, gutterSide, editorFocusStateDelegate.value,
                    extenderProvider?.run { provide(editorData) })
            }
        }
        // Read once per invoke from the current editor data snapshot.
        val horizontalScrollState = editorData.value.meta[EditorHorizontalScrollState]
        val editorLayout = EditorLayoutBlock(horizontalScrollState, editorData, interlineHostKey, editorModel,
            editorFocusRequester, editorId, overrideInputMethodHandler, gutterSize, editorFocusStateDelegate)

        // The same interline host key is used for the overlay host and is also passed to the
        // gutter and the editor layout.
        context.OverlayHost(interlineHostKey,
            content = EditorWithGutterOverlayBlock(gutterLayout, editorLayout, gutterSide))
    }
}
