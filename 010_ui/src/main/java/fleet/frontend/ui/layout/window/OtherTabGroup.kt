/*
 * Predicate that accepts any tab group not equal to the stored one.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.TabGroupEntity

internal class OtherTabGroup(private val tabGroup: TabGroupEntity) : (TabGroupEntity) -> Boolean {
    override fun invoke(other: TabGroupEntity): Boolean = other != tabGroup
}
