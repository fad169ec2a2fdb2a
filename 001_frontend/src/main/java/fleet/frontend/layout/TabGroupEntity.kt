package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import fleet.frontend.navigation.NavigationHistoryEntity
import kotlinx.collections.immutable.PersistentList

/**
 * A group of tabs, one of them active. [history] is the order in which tabs were activated, the latest
 * last; [preview] is the tab that the next preview navigation replaces.
 */
interface TabGroupEntity : LayoutEntity {
  var history: PersistentList<TabEntity>

  var navigationHistory: NavigationHistoryEntity

  var active: TabEntity?

  var preview: TabEntity?

  /** The preview tab when it spans the whole group. */
  val widePreview: TabEntity?
    get() = preview

  override val focusedChild: LayoutEntity?
    get() = active

  override fun showChild(changeScope: ChangeScope, child: LayoutEntity, showOpts: ShowOpts) {
    if (child is TabEntity) {
      active = child
      history = history.remove(child).add(child)
    }
  }

  override fun detachChild(changeScope: ChangeScope, childEid: EID) {
    history = history.removeAll { it.eid == childEid }
    if (preview?.eid == childEid) preview = null
    if (active?.eid == childEid) active = history.lastOrNull()
  }

  override fun isChildVisible(child: LayoutEntity): Boolean = child == active
}

/** The tabs of this group, in the order they were added. */
val TabGroupEntity.tabs: List<TabEntity>
  get() = children.filterIsInstance<TabEntity>().sortedBy { it.eid }
