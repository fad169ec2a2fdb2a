package fleet.frontend.run.api

import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.protocol.run.RunTask
import noria.model.ThemeKey

/**
 * @property schema schema provider for the run configuration that is started with this run task.
 * @property enabler can be used to prevent running run configs of this task under rhizomedb context
 * @property copyHandler a handler that copies run configs of this task type in case of client migration.
 * @property locationProvider Provides location of the run task based on its content. Also can be used to check file validity
 *                            for example whether missing file should be created when accepting a run popup.
 */
data class RunTaskData(
  val icon: ThemeKey<String>,
  val schema: Lazy<ConfigurationType>,
  val enabler: TaskEnabler?,
  val copyHandler: ConfigurationCopyHandler?,
  val locationProvider: ((RunTask, FileAddress) -> SharedProjectRootEntity?)?,
)
