/*
 * Suspending task that fills the given state list with all fixes at the entity's point and anchor
 * offset. It makes no existence or flag check; SagaLink runs it.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import fleet.frontend.code.documentation.BaseDocEntity
import kotlinx.coroutines.CoroutineScope

internal class LoadFixes(
  private val entity: BaseDocEntity,
  private val fixes: SnapshotStateList<DaemonFix>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    entity.editor.allFixes(fixes, entity.point, entity.anchor.offset)
  }
}
