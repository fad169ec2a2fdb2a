package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import noria.ui.components.split.SplitContext

/** The shape of a split's panels, as the context the split is drawn in has it ([islandSplitPanelShape]). */
internal val SplitContext.islandSplitPanelShape: Shape
  @Composable get() = context.islandSplitPanelShape
