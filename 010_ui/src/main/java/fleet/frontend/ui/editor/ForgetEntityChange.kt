/*
 * Deletes the holder's entity inside a change; an empty holder makes the change do nothing.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope

private class ForgetEntityChange(private val holder: PlantedEntityHolder) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    holder.entity?.let(changeAsync::delete)
  }
}
