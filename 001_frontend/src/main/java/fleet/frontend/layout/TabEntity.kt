package fleet.frontend.layout

import fleet.frontend.navigation.ViewClosingPolicy
import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.exists
import noria.model.ThemeKey

/** A tab of a tab group. Views are tabs; other tabs give their name, tooltip and icon themselves. */
interface TabEntity : LayoutEntity, ActionOwnerEntity, RetractableEntity {
  /** A deleted tab (a closed view) leaves its group as a detached one does: the group's last active tab left shows. */
  override fun onRetract(): RetractableEntity.Callback? {
    val group = parent ?: return null
    val eid = eid
    return RetractableEntity.Callback { if (group.exists()) group.detachChild(this, eid) }
  }

  /** How the tab may be closed; null for the default policy. */
  val closingPolicy: ViewClosingPolicy?
    get() = null

  val displayName: String
    get() = ""

  val icon: ThemeKey<String>?
    get() = null

  fun tooltipText(): String? = null

  /** The id under which this tab is published to followers; null when the tab is not shared. */
  fun sharedUID(): SharedLayoutId? = null
}

private val tabDraggingAttribute = Attributes.Optional<Boolean>("fleet.frontend.layout.TabEntity/dragging")
private val tabHeaderFocusedAttribute = Attributes.Optional<Boolean>("fleet.frontend.layout.TabEntity/headerFocused")

/** Whether the tab is being dragged out of its group (its header is then left out of the group's row). */
var TabEntity.dragging: Boolean
  get() = tabDraggingAttribute.getValue(this, TabEntity::dragging) ?: false
  set(value) = tabDraggingAttribute.setValue(this, TabEntity::dragging, value)

/** Whether the focus is on the tab's header rather than on its content. */
var TabEntity.headerFocused: Boolean
  get() = tabHeaderFocusedAttribute.getValue(this, TabEntity::headerFocused) ?: false
  set(value) = tabHeaderFocusedAttribute.setValue(this, TabEntity::headerFocused, value)
