package fleet.frontend.code.inlineCompletion

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import noria.NoriaContext

// Places the toolbar just past the caret and slightly above the given point.
internal object RegisterInlayToolbarPosition : (NoriaContext, DpOffset) -> DpOffset {
    override fun invoke(noriaContext: NoriaContext, point: DpOffset): DpOffset {
        val caretWidth = noriaContext.estimateDefaultCaretWidth()
        // Example: point (100, 40) with a 7 dp caret gives (109, 38), a 2 dp offset each way.
        return DpOffset(
            x = point.x + caretWidth + 2.dp,
            y = point.y - 2.dp,
        )
    }
}
