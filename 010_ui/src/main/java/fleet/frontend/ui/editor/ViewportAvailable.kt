/*
 * Returns true once the shared viewport state holds a value, and false while it is null.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import noria.NoriaContext
import noria.ui.components.editor.EditorViewport

internal class ViewportAvailable(
    private val viewportState: MutableState<EditorViewport?>,
) : (NoriaContext) -> Boolean {
    override fun invoke(memo: NoriaContext): Boolean =
        viewportState.value != null
}
