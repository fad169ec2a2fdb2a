package fleet.frontend.ui.tabs

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.DpRect
import fleet.util.AtomicRef

/** Where a dragged tab last entered a tab group (in dp, in its window), for the window's drag-and-drop root; none at first. */
val LocalDnDLastEnteredTabGroupRect: ProvidableCompositionLocal<AtomicRef<DpRect?>> = staticCompositionLocalOf { AtomicRef(null) }
