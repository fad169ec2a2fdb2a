/*
 * Registers run task types as entities in a contribution scope and reads their per-type data back.
 * runTasks hands the caller a registrar whose task() creates a RunTaskEntity holding the type and
 * a lazily built RunTaskData. The caller's builder lambda only runs the first time that data is
 * read. Accessors such as icon, enabler, schema and providedLocation look the entity up by type
 * and fall back to defaults when no entity or data exists. Reported task types are stored
 * separately in ReportedTaskTypesEntity, and reportedTaskTypes() collects them from all such
 * entities.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupInCollection
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.guessLocation
import fleet.frontend.icons.IconKeys
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginLayerEntity
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import noria.model.ThemeKey
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
fun ContributionScope.runTasks(body: (RunTaskRegistrar) -> Unit) = body(object : RunTaskRegistrar {
  override fun task(taskType: TaskType, taskBuilder: (RunTaskBuilder) -> Unit) {
    new(RunTaskEntity::class) {
      this.taskType = taskType
      // Nothing in taskBuilder runs until runTaskData is first read, so a missing schema builder
      // surfaces there as a require failure, not at registration.
      this.runTaskData = lazy {
        var schema: Lazy<ConfigurationType>? = null
        var enabler: TaskEnabler? = null
        var taskCopyHandler: ConfigurationCopyHandler? = null
        var taskLocationProvider: ((RunTask, FileAddress) -> SharedProjectRootEntity?)? = null
        val builder = object : RunTaskBuilder {
          override var icon: ThemeKey<String> = IconKeys.run
          override fun schemaBuilder(builder: () -> ConfigurationType?) {
            // This is wrapped in a second lazy, so the schema builder runs only when schema() is
            // accessed, and a null result throws at that point.
            schema = lazy { builder()!! }
          }

          override fun enabler(taskEnabler: TaskEnabler) {
            enabler = taskEnabler
          }

          override fun copyHandler(copyHandler: ConfigurationCopyHandler) {
            taskCopyHandler = copyHandler
          }

          // A provider that accepts a nullable RunTask also fits the stored variable, whose
          // RunTask parameter is non-null.
          override fun locationProvider(locationProvider: (RunTask?, FileAddress) -> SharedProjectRootEntity?) {
            taskLocationProvider = locationProvider
          }
        }
        taskBuilder(builder)
        require(schema != null) { "$taskType: schema builder is mandatory" }
        RunTaskData(
          builder.icon,
          schema!!,
          enabler,
          taskCopyHandler,
          taskLocationProvider,
        )
      }
    }
  }

})

/**
 * Return the task types of all the run configuration registered through [runTasks]
 */
fun runTaskTypes(): Set<TaskType> {
  return byEntityType(RunTaskEntity::class).mapTo(HashSet()) { it.taskType }
}

fun reportedTaskTypes(): Set<TaskType> {
  return ReportedTaskTypesEntity.all().flatMapTo(HashSet()) { it.taskTypes }
}

fun TaskType?.icon(): ThemeKey<String> {
  return taskData()?.icon ?: IconKeys.run
}

fun TaskType?.enabler(): TaskEnabler {
  return taskData()?.enabler ?: DefaultTaskEnabler
}

fun TaskType.copyHandler(): ConfigurationCopyHandler? {
  return taskData()?.copyHandler
}

fun TaskType.schema(): ConfigurationType? {
  return taskData()?.schema?.value
}


fun RunTask.providedLocation(projectDirectory: FileAddress): SharedProjectRootEntity? {
  val provider = type.taskData()?.locationProvider
  // Without a registered provider, the location is guessed from the task type and the project
  // directory.
  return if (provider != null) provider(this, projectDirectory) else guessLocation(type, projectDirectory)
}

fun TaskType.pluginLayer(): PluginLayerEntity? {
  return lookupOne(RunTaskEntity::taskType)?.let { taskEntity ->
    taskEntity.lookupInCollection(PluginLayerEntity::contributions)
  }
}

/** The plugin layer that contributes [taskType], in the call form that the completion priorities use. */
@JvmName("pluginLayerOf")
fun pluginLayer(taskType: TaskType): PluginLayerEntity? = taskType.pluginLayer()

/**
 * A null receiver, an unregistered type, or an entity without data all give null, which callers
 * such as icon() and enabler() map to defaults.
 */
fun TaskType?.taskData(): RunTaskData? {
  return this?.let { taskType ->
    taskType.lookupOne(RunTaskEntity::taskType)?.let { taskEntity ->
      taskEntity.runTaskData?.value
    }
  }
}

fun ContributionScope.reportedTaskTypes(vararg types: TaskType) {
  new_(ReportedTaskTypesEntity) {
    it.set(ReportedTaskTypesEntity.taskTypesAttr, types.toList())
  }
}
