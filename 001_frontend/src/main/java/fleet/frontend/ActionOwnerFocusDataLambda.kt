/*
 * Publishes the wrapped entity as the focused action owner, storing it in the focus data under the
 * common action-owner key.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.layout.ActionOwnerEntity
import noria.model.ActionOwnerData
import noria.model.CommonDataKeys

private class ActionOwnerFocusDataLambda(val entity: Entity): (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    // The cast runs on each call and throws ClassCastException if the entity is not an
    // ActionOwnerEntity.
    focusData.put(CommonDataKeys.actionOwnerData, ActionOwnerData.ActionOwner(entity as ActionOwnerEntity))
  }
}
