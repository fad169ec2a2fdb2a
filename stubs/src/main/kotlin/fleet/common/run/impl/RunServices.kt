// Stand-in for the host's run services of the workspace: the service that collects run tasks from the project's
// documents and the one that runs any command of a provider. No such service answers on this machine: they
// find nothing.
package fleet.common.run.impl

import fleet.api.ProjectRootId
import fleet.common.document.DocumentEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.run.RunAnythingProviderId
import fleet.protocol.run.RunTask
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface RunTaskCollectorService : ServiceEntity<RunTaskCollectorService> {
  /** The task at [offset] of a document, or the document's own task when [offset] is null. */
  suspend fun findRunTask(documentId: UID, offset: Long?): RunTask? = null
  suspend fun findRunTask(documentId: UID, offset: Int?): RunTask? = null
  suspend fun findRunTaskByName(projectRootId: ProjectRootId, name: String): RunTask? = null
  suspend fun lookupRunTask(document: DocumentEntity, offset: Long): RunTask? = null
  suspend fun lookupRunTask(document: DocumentEntity, offset: Int): RunTask? = null

  companion object : StandInEntityType<RunTaskCollectorService>(RunTaskCollectorService::class)
}

interface RunAnythingService : ServiceEntity<RunAnythingService> {
  fun findProjectRoots(): List<SharedProjectRootEntity> = emptyList()
  fun getCommands(projectRootId: ProjectRootId, providerId: RunAnythingProviderId, query: String, limit: Int): Flow<String> = emptyFlow()
  suspend fun getRunTask(projectRootId: ProjectRootId, providerId: RunAnythingProviderId, command: String): RunTask? = null
  /** The providers of commands that the service offers for the project; none where no backend serves it. */
  fun getProviders(projectRootId: ProjectRootId): Flow<fleet.protocol.run.RunAnythingProviderDescriptor> = emptyFlow()

  companion object : StandInEntityType<RunAnythingService>(RunAnythingService::class)
}
