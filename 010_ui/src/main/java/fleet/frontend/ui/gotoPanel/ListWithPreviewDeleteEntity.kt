/*
 * Deletes a view entity inside a database change.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.navigation.ViewEntity

internal class ListWithPreviewDeleteEntity(private val it: ViewEntity<*>) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // The existence check runs again when the change is applied, so a missing entity is skipped.
    it.takeIfExists()?.let { changeScope.delete(it) }
  }
}
