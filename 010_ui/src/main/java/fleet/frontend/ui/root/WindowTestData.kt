package fleet.frontend.ui.root

import noria.ui.core.FocusNode
import noria.ui.core.LayoutNode

/** What the root keeps of a window for tests that look into it (its test data registry): its focus tree and its layout. */
data class WindowTestData(val focusRoot: FocusNode, val layout: LayoutNode)
