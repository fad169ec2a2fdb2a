// Stand-in for the host's workspace and project roots (fleet.common.fs): the folders that the workspace opens,
// the projects found in them, and the state of each project as the backend opens it.
package fleet.common.fs

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.common.HostEntityType
import fleet.common.document.documentFileEntity
import fleet.kernel.DurableEntityType

/** A folder that the workspace has open. */
data class SharedWorkspaceRootEntity(override val eid: EID) : Entity {
  var dirAddress: FileAddress by dirAddressAttr

  /** The root's folder, under the name some callers give it. */
  val fileAddress: FileAddress get() = dirAddress

  /** The root's folder as its host names it. */
  val uri: WorkspaceRootUri get() = WorkspaceRootUri(dirAddress)

  companion object : DurableEntityType<SharedWorkspaceRootEntity>(SharedWorkspaceRootEntity::class, ::SharedWorkspaceRootEntity) {
    val dirAddressAttr = requiredTransient<FileAddress>("dirAddress")
  }
}

fun SharedWorkspaceRootEntity.name(): String = dirAddress.path.name

/** The root's folder as its host names it: the [root] it lies on (its host) and its [path] there. */
class WorkspaceRootUri(private val address: FileAddress) {
  fun root(): fleet.api.HostId = address.hostId
  val path: java.nio.file.Path get() = address.path.toNio()
}

/** The workspace root that holds [this] file. */
fun FileAddress.findWorkspaceRootEntity(): SharedWorkspaceRootEntity? =
  SharedWorkspaceRootEntity.all().filter { root ->
    root.dirAddress.hostId == hostId && root.dirAddress.path.root == path.root &&
    path.components.take(root.dirAddress.path.components.size) == root.dirAddress.path.components
  }.maxByOrNull { it.dirAddress.path.components.size }

/** The workspace root that holds the file of [this] document; null for a document of no file. */
@JvmName("findWorkspaceRootEntityOfDocument")
fun fleet.common.document.DocumentEntity.findWorkspaceRootEntity(): SharedWorkspaceRootEntity? =
  documentFileEntity?.fileAddress?.findWorkspaceRootEntity()

/** The name of a build tool's project kind and the folder it is found in. */
data class Tag(val label: String, val dirAddress: FileAddress)

/** The id of a tool that configures projects. */
@kotlinx.serialization.Serializable
data class ConfiguratorId(val id: String)

/** A project found in a workspace root. */
data class SharedProjectRootEntity(override val eid: EID) : Entity {
  var id: ProjectRootId by idAttr
  var fileAddress: FileAddress by fileAddressAttr
  var tag: Tag by tagAttr
  var isActive: Boolean by isActiveAttr
  var configurators: Set<ConfiguratorId> by configuratorsAttr

  companion object : DurableEntityType<SharedProjectRootEntity>(SharedProjectRootEntity::class, ::SharedProjectRootEntity) {
    val idAttr = requiredTransient<SharedProjectRootEntity, ProjectRootId>("id")
    val fileAddressAttr = requiredTransient<SharedProjectRootEntity, FileAddress>("fileAddress")
    val tagAttr = requiredTransient<Tag>("tag")
    val isActiveAttr = requiredTransient<Boolean>("isActive")
    val configuratorsAttr = requiredTransient<Set<ConfiguratorId>>("configurators")
  }
}

/** The projects found in a workspace root. */
@JvmName("getProjectRootsForSharedWorkspaceRootEntity") fun getProjectRoots(root: SharedWorkspaceRootEntity): List<SharedProjectRootEntity> =
  SharedProjectRootEntity.all().filter { project ->
    project.fileAddress.hostId == root.dirAddress.hostId &&
    project.fileAddress.path.components.take(root.dirAddress.path.components.size) == root.dirAddress.path.components
  }

@JvmName("getProjectRootsOfSharedWorkspaceRootEntity") fun SharedWorkspaceRootEntity.getProjectRoots(): List<SharedProjectRootEntity> = getProjectRoots(this)

/** The state of one project as one service of the backend opens it. */
interface SharedProjectRootStatusEntity : LegacyEntity {
  @com.jetbrains.rhizomedb.CascadeDeleteBy var root: SharedProjectRootEntity
  var status: ProjectRootStatus
  var hookService: Entity?
  /** The service of the backend that opened the project. */
  var projectRootService: fleet.common.topology.ServiceEntity<*>

  companion object : HostEntityType<SharedProjectRootStatusEntity>(SharedProjectRootStatusEntity::class)
}

/** A path below a workspace root. */
data class RelativePath(val root: FileAddress, val components: List<String>)

/** [fileAddress] as a path below the workspace root that holds it; with [includeRootName], the root's name first. */
/** The path shown for [fileAddress]: below the workspace root that holds it (the root's name first), else the whole path. */
fun trimFileAddress(fileAddress: FileAddress): String =
  relativePath(fileAddress)?.components?.joinToString("/") ?: fileAddress.path.toString()

fun relativePath(fileAddress: FileAddress, includeRootName: Boolean = true): RelativePath? {
  val root = fileAddress.findWorkspaceRootEntity() ?: return null
  val below = fileAddress.path.components.drop(root.dirAddress.path.components.size)
  return RelativePath(root.dirAddress, if (includeRootName) listOf(root.name()) + below else below)
}

/** Whether the project root is active, for the callers that import it (the member answers). */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val SharedProjectRootEntity.isActive: Boolean get() = this.isActive

/** Makes the project root active, in the change [changeScope]. */
fun SharedProjectRootEntity.activate(changeScope: com.jetbrains.rhizomedb.ChangeScope) {
  with(changeScope) { this@activate.isActive = true }
}

/** The separator of the paths under [root] ("\\" for a drive root such as "C:\\", else "/"). */
fun getSeparator(root: String): String = if (root.contains('\\')) "\\" else "/"

/** The separator of the paths under [root], from its path's form. */
@JvmName("getSeparatorOfRoot")
fun getSeparator(root: fleet.api.FileAddress): String = getSeparator(root.path.toString())

/** The service of type [kclass] that machine [hostId] serves. */
fun <S : fleet.common.topology.HostServiceEntity> service(hostId: fleet.api.HostId, kclass: kotlin.reflect.KClass<S>): S? =
  fleet.common.topology.service(hostId, kclass)

/** The state of [projectRoot] as [service] opens it; null when the service reports none. */
fun status(service: Entity, projectRoot: SharedProjectRootEntity): fleet.api.ProjectRootStatus? =
  com.jetbrains.rhizomedb.lookup(SharedProjectRootStatusEntity::root, projectRoot)
    .firstOrNull { it.hookService == service || it.projectRootService == service }?.status
