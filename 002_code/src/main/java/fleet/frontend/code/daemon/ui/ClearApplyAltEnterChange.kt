/*
 * Change body that lowers the entity's applyAltEnter flag, the same step LoadAltEnterFixes
 * performs before loading fixes.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.code.documentation.BaseDocEntity

private class ClearApplyAltEnterChange(private val entity: BaseDocEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    entity.applyAltEnter = false
  }
}
