/*
 * Change body with the same logic as ApplyPrimaryFixAsyncChange but private to its file. When run
 * in a ChangeScope, it applies the fix at the entity's anchor offset and point.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.plugins.PluginScope

private class ApplyPrimaryFixChange(
  private val pluginScope: PluginScope,
  private val entity: BaseDocEntity,
  private val fix: DaemonFix,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.applyPrimaryFix(
      pluginScope,
      entity.editor,
      fix,
      entity.anchor.offset,
      entity.point,
      null,
    )
  }
}
