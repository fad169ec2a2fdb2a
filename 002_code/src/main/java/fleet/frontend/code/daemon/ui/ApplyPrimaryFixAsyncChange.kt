/*
 * Change body, run by ApplyPrimaryFixLink through changeAsync, that applies the given fix as the
 * primary fix at the entity's location.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.plugins.PluginScope

internal class ApplyPrimaryFixAsyncChange(
  private val pluginScope: PluginScope,
  private val entity: BaseDocEntity,
  private val fix: DaemonFix,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // The editor, anchor offset and point are read from the entity at invoke time, not when the
    // object is built.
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
