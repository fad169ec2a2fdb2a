/*
 * Update function for the page counter that maps n to n + 1; for example, 2 pages become 3.
 */
package fleet.frontend.ui.gotoPanel

internal object ResultSectionPageIncrement : Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return it + 1
    }
}
