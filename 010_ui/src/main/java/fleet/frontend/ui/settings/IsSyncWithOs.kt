package fleet.frontend.ui.settings

import fleet.frontend.theme.SYNC_WITH_OS
import fleet.frontend.theme.ThemeEntity

/** Sort key: whether the theme follows the OS theme. **/
internal object IsSyncWithOs : (ThemeEntity) -> Comparable<*>? {
  override fun invoke(it: ThemeEntity): Comparable<*>? {
    // false sorts before true, so the sync-with-OS entry comes last.
    val isSyncWithOs: Boolean = it.themeId == SYNC_WITH_OS
    return isSyncWithOs
  }

}
