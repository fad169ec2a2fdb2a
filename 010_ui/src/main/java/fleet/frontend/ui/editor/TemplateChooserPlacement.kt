/*
 * Places an optional template chooser at the origin and puts the editor directly below it, offset
 * down by templateChooserHeight.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

internal class TemplateChooserPlacement(
    private val templateChooserPlaceable: Placeable?,
    private val editorPlaceable: Placeable,
    private val templateChooserHeight: Int
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            templateChooserPlaceable?.place(IntOffset.Zero)
            // The editor is shifted by templateChooserHeight even when no chooser was measured.
            // With a height of 0 it sits at the top.
            editorPlaceable.place(0, templateChooserHeight)
        }
    }
}
