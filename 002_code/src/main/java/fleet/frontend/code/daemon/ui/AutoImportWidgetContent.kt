/*
 * Wraps an auto-import widget and an editor entity as a composable function of a context, so a
 * caller can render that widget for that editor simply by invoking it.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import fleet.common.document.EditorEntity
import fleet.frontend.editor.AutoImportWidget

import noria.NoriaContext

internal class AutoImportWidgetContent(
    private val widget: AutoImportWidget,
    private val editorEntity: EditorEntity,
) : @Composable (NoriaContext) -> Unit {
    @Composable override fun invoke(withModifier: NoriaContext) {
        with(widget) {
            // Scopes the call to the widget so its autoImportWidget extension is reachable, and
            // uses the passed context as the receiver.
            withModifier.autoImportWidget(editorEntity)
        }
    }
}
