/*
 * Saves all files on each false-to-true change of the collected flag, keeping the previous value
 * in the shared reference between emits.
 */
package fleet.frontend.editor.actions

import fleet.frontend.document.saveAllFiles
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class AutoSaveWorkerCollector(
  private val prev: Ref.BooleanRef
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    when {
      !prev.element && value ->  saveAllFiles()
    }
    prev.element = value
  }
}
