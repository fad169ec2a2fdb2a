/*
 * Suspending task that applies a fix once per raised applyPrimaryFix flag on a documentation
 * entity. It does nothing when the entity no longer exists.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.exists
import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope

private class ApplyPrimaryFixIfNeeded(
  private val entity: BaseDocEntity,
  private val pluginScope: PluginScope,
  private val fix: DaemonFix,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    if (entity.exists()) {
      if (entity.applyPrimaryFix) {
        // The flag is cleared in its own change before the fix is applied. A later run then sees
        // false and does not apply the fix again.
        change {
          entity.applyPrimaryFix = false
        }

        change {
          applyPrimaryFix(
            pluginScope,
            entity.editor,
            fix,
            entity.anchor.offset,
            entity.point,
            null,
          )
        }
      }
    }
  }
}
