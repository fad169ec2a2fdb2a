/*
 * Returns tabIndex when dropping left or on the last tab, else tabIndex + 1, and ignores its
 * argument.
 */
package fleet.frontend.ui.tabs

private class DropIndexSelector(
    private val toTheLeft: Boolean,
    private val isLastInTabGroup: Boolean,
    private val tabIndex: Int,
) : (Int?) -> Int? {
    override fun invoke(p1: Int?) =
        if (toTheLeft || isLastInTabGroup) {
            tabIndex
        } else tabIndex + 1
}
