/*
 * Places the gutter and editor side by side along the top edge: the gutter goes on the left or
 * right, and the editor takes the other side.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Placeable

internal class GutterPlacement(
    private val gutterSide: GutterSide,
    private val gutterPlaceable: Placeable,
    private val editorPlaceable: Placeable,
    private val gutterWidth: Int,
    private val editorWidth: Int
) : (Placeable.PlacementScope) -> Unit {
	override fun invoke(scope: Placeable.PlacementScope) {
		with(scope) {
			when (gutterSide) {
				GutterSide.Left -> {
					gutterPlaceable.place(0, 0)
					editorPlaceable.place(gutterWidth, 0)
				}

				GutterSide.Right -> {
					editorPlaceable.place(0, 0)
					// The gutter starts where the editor ends, for example at x=740 when the
					// editor is 740 wide.
					gutterPlaceable.place(editorWidth, 0)
				}
			}
		}
	}
}
