/*
 * Change body that lowers the entity's applyPrimaryFix flag, as ApplyPrimaryFixIfNeeded does
 * before applying a fix.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.code.documentation.BaseDocEntity

private class ClearPrimaryFixChange(private val entity: BaseDocEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    entity.applyPrimaryFix = false
  }
}
