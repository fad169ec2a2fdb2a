package fleet.frontend.ui.editor

import fleet.common.document.SharedAnchor

/**
 * Pairs a breakpoint's shared document anchor with whether it is active.
 */
data class EditorBreakpoint(val anchor: SharedAnchor, val active: Boolean)
