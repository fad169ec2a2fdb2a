/*
 * Derives sticky-lines settings from the current editor data. The context argument is unused.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class StickyLinesSettingsMemo(
    private val editorDataState: State<EditorData>,
) : (NoriaContext) -> StickyLinesSettings {
    override fun invoke(memo: NoriaContext): StickyLinesSettings =
        stickyLinesSettings(editorDataState.value)
}
