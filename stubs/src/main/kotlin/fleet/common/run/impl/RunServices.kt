// Stand-in for the host's run services of the workspace: the service that collects run tasks from the project's
// documents and the one that runs any command of a provider. This machine's backend collects one kind of task (a
// script file that names its interpreter on a shebang line runs by that interpreter); it runs no other commands.
package fleet.common.run.impl

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.api.name
import fleet.api.parent
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.run.StandInEntityType
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.services.projectRoots
import fleet.common.topology.ServiceEntity
import fleet.kernel.shared
import fleet.protocol.run.RunAnythingProviderId
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import fleet.util.UID
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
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

/**
 * The run task collector of this machine's backend: a document of a file that starts with a shebang line (`#!` and the
 * interpreter's path, with its arguments) has one task, the file run by that interpreter in the file's folder.
 */
class LocalRunTaskCollectorService(eid: EID) : RunTaskCollectorService by RunTaskCollectorService.construct(eid) {
  override suspend fun findRunTask(documentId: UID, offset: Long?): RunTask? {
    val document = byEntityType(DocumentEntity::class).firstOrNull { it.uid == documentId } ?: return null
    val file = document.documentFileEntity?.fileAddress ?: return null
    val shebang = document.text.line(0).text.toString()
    if (!shebang.startsWith("#!")) return null
    val interpreter = shebang.removePrefix("#!").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    if (interpreter.isEmpty()) return null
    return RunTask(title = file.name, type = TaskType("command"), workingDir = file.parent() ?: file,
                   command = buildJsonObject {
                     put("program", interpreter.first())
                     putJsonArray("args") { interpreter.drop(1).forEach { add(it) }; add(file.path.toString()) }
                   })
  }

  override suspend fun findRunTask(documentId: UID, offset: Int?): RunTask? = findRunTask(documentId, offset?.toLong())

  companion object : EntityType<LocalRunTaskCollectorService>(LocalRunTaskCollectorService::class, ::LocalRunTaskCollectorService)
}

/** Serves this machine's run task collector to the workspace (once). */
fun ChangeScope.serveRunServices() {
  shared { if (byEntityType(LocalRunTaskCollectorService::class).isEmpty()) new(LocalRunTaskCollectorService) {} }
}

/** The collector opens the project [root] as the backend reports it. */
fun ChangeScope.openWithRunServices(root: SharedProjectRootEntity) {
  val collector = byEntityType(LocalRunTaskCollectorService::class).firstOrNull() ?: return
  new(SharedProjectRootStatusEntity::class) {
    this.root = root
    status = ProjectRootStatus.Ready
    hookService = null
    projectRootService = collector
  }
}

/** Announces the collector for [document] when a project of the workspace holds its file. */
fun ChangeScope.announceRunServices(document: DocumentEntity) {
  val collector = byEntityType(LocalRunTaskCollectorService::class).firstOrNull() ?: return
  val roots = document.projectRoots.takeIf { it.isNotEmpty() } ?: return
  new(DocumentServiceInfoEntity::class) {
    this.document = document
    documentEntity = document
    services = setOf(collector)
    sharedProjectRootEntities = roots.toSet()
  }
}
