package fleet.frontend.layout

import fleet.frontend.navigation.ViewClosingPolicy
import noria.model.ThemeKey

/** A tab of a tab group. Views are tabs; other tabs give their name, tooltip and icon themselves. */
interface TabEntity : LayoutEntity, ActionOwnerEntity {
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
