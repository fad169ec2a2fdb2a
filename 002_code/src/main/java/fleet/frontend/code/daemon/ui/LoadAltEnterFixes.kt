/*
 * Suspending task for an existing entity with a raised applyAltEnter flag. It clears the flag,
 * then fills the given state list with all fixes at the entity's point and anchor offset.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.jetbrains.rhizomedb.exists
import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

private class LoadAltEnterFixes(
  private val entity: BaseDocEntity,
  private val fixes: SnapshotStateList<DaemonFix>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    if (entity.exists() && entity.applyAltEnter) {
      // Clearing the flag first means a repeated run finds false and skips loading.
      change { entity.applyAltEnter = false }
      entity.editor.allFixes(fixes, entity.point, entity.anchor.offset)
    }
  }
}
