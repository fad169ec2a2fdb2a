/*
 * Runs the given change and stores the entity it returns in the holder, replacing the previous
 * value even with null; ForgetEntityChange later deletes what is stored.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity

private class RememberEntityChange(private val holder : PlantedEntityHolder,
                                   private val change : ChangeScope.() -> Entity?) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync : ChangeScope) {
    holder.entity = changeAsync.change()
  }
}
