package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.addTab
import fleet.frontend.layout.tabOrder
import fleet.frontend.layout.tabs
import kotlinx.collections.immutable.toPersistentList

/** Puts [tab] into [group] at [index] among the group's other tabs (at the end when null) and shows it there. */
internal fun ChangeScope.addTab(tab: TabEntity, index: Int?, group: TabGroupEntity) {
  val others = group.tabs.filter { it != tab }
  group.addTab(this, tab, ShowOpts())
  group.tabOrder = others.toPersistentList().add((index ?: others.size).coerceIn(0, others.size), tab)
}

@JvmName("addTabAt")
internal fun addTab(changeScope: ChangeScope, tab: TabEntity, index: Int?, group: TabGroupEntity) = changeScope.addTab(tab, index, group)
