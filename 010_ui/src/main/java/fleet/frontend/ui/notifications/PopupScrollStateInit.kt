/*
 * Supplies a new empty scroll state each time it is invoked.
 */
package fleet.frontend.ui.notifications

import noria.ui.core.ScrollState

internal object PopupScrollStateInit: () -> ScrollState {
    override fun invoke(): ScrollState {
        return ScrollState.empty()
    }
}
