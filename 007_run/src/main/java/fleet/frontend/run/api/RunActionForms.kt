package fleet.frontend.run.api

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.Location
import fleet.api.SourcePosition
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.impl.RunTaskCollectorService

/** Every service that finds the run tasks of documents. */
internal fun runTaskCollectorServices(): List<RunTaskCollectorService> = byEntityType(RunTaskCollectorService::class)

/**
 * Runs what stands at [location] of [document] in [editor]: the task a collector finds there, else one an ad-hoc
 * provider of the document's media type gives ([occurrence] is not used to tell tasks at the same place apart).
 */
internal suspend fun runAction(
  document: DocumentEntity,
  editor: EditorEntity,
  location: SourcePosition,
  @Suppress("UNUSED_PARAMETER") occurrence: Any?,
  debug: Boolean,
) {
  runAtCaretSearch(document, location.offset, debug, location, editor)
}

/** Runs [runConfig] again, in debug mode when [debug], as the rerun of [runNode]. */
internal suspend fun runAction(
  runConfig: RunConfigEntity,
  runNode: RunNodeEntity?,
  @Suppress("UNUSED_PARAMETER") location: Location?,
  @Suppress("UNUSED_PARAMETER") occurrence: Any?,
  debug: Boolean,
  @Suppress("UNUSED_PARAMETER") swallowNonReentrant: Boolean = true,
) {
  runConfigNode(runConfig, debug, RunOrigin.RESTART) { request -> request.runNodeIdentity = runNode?.identity }
}
