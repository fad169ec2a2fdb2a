/*
 * A function object that opens the notification center by setting the shared show flag to true.
 */
package fleet.frontend.ui.notifications

import noria.StateCell

internal class ShowNotificationCenter(private val showNotificationCenter: StateCell<Boolean>) : (() -> Unit) {
    override fun invoke() {
        showNotificationCenter.update { true }
    }
}
