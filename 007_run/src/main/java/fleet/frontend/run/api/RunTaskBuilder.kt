/*
 * Declares the DSL receiver that configures a run task: its icon, plus callbacks that supply the
 * configuration schema, enablement, copy handling and the project root for a file.
 */
package fleet.frontend.run.api

import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.protocol.run.RunTask
import noria.model.ThemeKey
import org.jetbrains.annotations.ApiStatus

@RunTasksDsl
@ApiStatus.Experimental
interface RunTaskBuilder {
  var icon: ThemeKey<String>
  fun schemaBuilder(builder: () -> ConfigurationType?)
  fun enabler(taskEnabler: TaskEnabler)
  fun copyHandler(copyHandler: ConfigurationCopyHandler)
  fun locationProvider(locationProvider: (RunTask?, FileAddress) -> SharedProjectRootEntity?)
}
