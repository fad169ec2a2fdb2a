/*
 * Finds or creates the run configuration for a task at a document offset and publishes it through
 * a Compose mutable state.
 */
package fleet.frontend.run.api.view

import androidx.compose.runtime.MutableState
import fleet.common.document.DocumentEntity
import fleet.common.document.SourcePosition
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.getOrCreateConfigurationForDocument
import fleet.kernel.withEntities
import fleet.protocol.run.TaskDescriptor

internal suspend fun runGutterButtonEntities(
  document: DocumentEntity,
  offset: Long,
  taskDescriptor: TaskDescriptor,
  runConfigEntityDelegate: MutableState<RunConfigEntity?>,
) {
  withEntities(document) {
    // The offset becomes a source position in this document, which picks the configuration
    // alongside the task descriptor.
    val sourcePosition = SourcePosition(document, offset)
    val runConfigurationForDocument = getOrCreateConfigurationForDocument(
      taskDescriptor,
      document,
      sourcePosition,
    )
    // The state is written only after the lookup returns, so its readers see the resolved
    // configuration, never a partial one.
    runConfigEntityDelegate.value = runConfigurationForDocument
  }
}
