/*
 * Lays out the gutter and then the editor in the same context, so the gutter's content always
 * comes first.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext

internal class GutterEditorLayout(
    private val gutterLayout: (noria.NoriaContext) -> Unit,
    private val editorLayout: (noria.NoriaContext) -> Unit
) : (noria.NoriaContext) -> Unit {
	override fun invoke(layout: NoriaContext) {
		gutterLayout(layout)
		editorLayout(layout)
	}
}
