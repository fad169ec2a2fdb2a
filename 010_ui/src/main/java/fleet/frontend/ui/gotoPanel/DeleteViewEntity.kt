/*
 * Runs inside a database change to delete one view entity; ListWithPreview passes it to
 * changeAsync.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists

import fleet.frontend.navigation.ViewEntity

/** Delete the provided View Entity, if it still exists. */
internal class DeleteViewEntity(
  private val viewEntity: ViewEntity<*>
) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    // Resolves the entity when the change runs, since it may already be gone.
    val existingViewEntity = viewEntity.takeIfExists()
    if (existingViewEntity != null) {
      changeScope.delete(existingViewEntity)
    }
  }
}
