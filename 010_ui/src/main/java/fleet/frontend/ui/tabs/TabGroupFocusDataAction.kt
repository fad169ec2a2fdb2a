/*
 * Feeds the focus-data context to the active entity's action context builder, but only when that
 * entity is an existing tab that is also a view.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.navigation.ViewEntity

internal class TabGroupFocusDataAction(private val activeTab: LayoutEntity?) : (FocusDataContext) -> Unit {
  override fun invoke(context: FocusDataContext) {
    run {
      (activeTab as? TabEntity)?.let { tab ->
        tab as? ViewEntity<*>
      }?.takeIf { it.exists() }?.actionContextBuilder?.invoke(context)
    }
  }
}
