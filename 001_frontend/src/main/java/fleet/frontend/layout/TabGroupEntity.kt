package fleet.frontend.layout

import com.jetbrains.rhizomedb.Attributes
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
    if (child is TabEntity) active = child
  }

  override fun detachChild(changeScope: ChangeScope, childEid: EID) {
    history = history.removeAll { it.eid == childEid }
    tabOrder = tabOrder?.removeAll { it.eid == childEid }
    if (preview?.eid == childEid) preview = null
    // Tabs added without being shown (restored, moved by a split) are in no history: then the last tab left shows.
    if (active?.eid == childEid) active = history.lastOrNull() ?: tabs.lastOrNull { it.eid != childEid }
  }

  override fun isChildVisible(child: LayoutEntity): Boolean = child == active
}

private val tabOrderAttribute = Attributes.Optional<PersistentList<TabEntity>>("fleet.frontend.layout.TabGroupEntity/tabOrder")

/** The tabs placed at an index of this group (by a drop), in that order; null while none was. */
var TabGroupEntity.tabOrder: PersistentList<TabEntity>?
  get() = tabOrderAttribute.getValue(this, TabGroupEntity::tabOrder)
  set(value) = tabOrderAttribute.setValue(this, TabGroupEntity::tabOrder, value)

/** The tabs of this group: those placed at an index in [tabOrder], then the others in the order they were added. */
val TabGroupEntity.tabs: List<TabEntity>
  get() {
    val order = tabOrder.orEmpty()
    return children.filterIsInstance<TabEntity>()
      .sortedWith(compareBy<TabEntity>({ order.indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } }, { it.eid }))
  }

/** [tab] and the tabs that close with it (Close Tab closes them in this order); no tab is tied to another, so [tab] alone. */
fun getWithSiblings(tab: TabEntity): List<TabEntity> = listOf(tab)
