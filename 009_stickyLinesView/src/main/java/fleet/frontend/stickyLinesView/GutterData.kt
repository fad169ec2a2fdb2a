package fleet.frontend.stickyLinesView

import androidx.compose.ui.unit.Dp
import fleet.frontend.ui.editor.GutterExtenderProvider

/**
 * The gutter of a sticky line: its width (the parent editor's gutter width) and the provider that
 * extends it (the git gutter's, when one is registered).
 */
internal data class GutterData(val gutterWidth: Dp, val gutterExtenderProvider: GutterExtenderProvider?)
