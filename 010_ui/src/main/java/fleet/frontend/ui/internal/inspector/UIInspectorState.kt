/*
 * Holds the highlighted rectangle and focus loop; the defaults highlight nothing.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.IntRect

data class UIInspectorState(val highlightedRect: IntRect? = null,
                            val focusLoopState: FocusLoopState = FocusLoopState())
