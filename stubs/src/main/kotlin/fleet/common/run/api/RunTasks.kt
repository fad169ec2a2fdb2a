// Stand-in for the host's helpers around run tasks: the project root a task runs in, its debug mode, and the
// configuration that holds a ready task.
package fleet.common.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.change
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.assignUid
import fleet.common.run.impl.RunAnythingService
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import java.util.Collections
import java.util.IdentityHashMap

enum class DebugAvailability { Available, NotAvailable }

private val taskLocations: MutableMap<RunTask, SharedProjectRootEntity> = Collections.synchronizedMap(IdentityHashMap())

/** The project root that [runTask] was given with [withLocation]. */
fun location(runTask: RunTask): SharedProjectRootEntity? = taskLocations[runTask]

fun RunTask.withLocation(root: SharedProjectRootEntity?): RunTask = also { task -> root?.let { taskLocations[task] = it } }

/** The project root of a task type for a directory: the workspace's only root, if it has one. */
fun guessLocation(type: TaskType, projectDirectory: FileAddress): SharedProjectRootEntity? =
  byEntityType(SharedProjectRootEntity::class).singleOrNull()

private val debugTasks: MutableSet<RunTask> = Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap()))

/** Marks the task to run under a debugger, or not. */
fun RunTask.withDebug(): RunTask = also { debugTasks.add(it) }
fun RunTask.noDebug(): RunTask = also { debugTasks.remove(it) }
val RunTask.debug: Boolean get() = this in debugTasks

fun findProjectRoots(service: RunAnythingService): List<SharedProjectRootEntity> = service.findProjectRoots()

suspend fun getOrCreateRunTaskConfiguration(runTask: RunTask, toProvide: SharedProjectRootEntity?, document: Entity?): RunConfigEntity =
  change {
    new(RunTaskConfigEntity::class) {
      assignUid()
      name = runTask.title
      type = runTask.type
      this.runTask = runTask
      sharedProjectRootEntity = toProvide
    }
  }

@JvmName("getOrCreateRunTaskConfigurationOf")
suspend fun RunTask.getOrCreateRunTaskConfiguration(toProvide: SharedProjectRootEntity?, document: Entity?): RunConfigEntity =
  getOrCreateRunTaskConfiguration(this, toProvide, document)
