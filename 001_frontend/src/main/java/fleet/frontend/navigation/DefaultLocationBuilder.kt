/*
 * A DSL receiver that collects requirements, turns a lookup-scope function yielding a nullable T
 * into a DefaultLocation, and declares optional jump and new actions.
 */
package fleet.frontend.navigation

import fleet.kernel.plugins.PluginDsl
import noria.model.LookupScope
import noria.model.RequirementsBuilder

@PluginDsl
public interface DefaultLocationBuilder<T> : RequirementsBuilder {
  public fun DefaultLocation(locationProvider: LookupScope.() -> T?): DefaultLocation<T>

  public fun defineJumpAction(builder: ToolActionBuilder.() -> Unit = {})

  public fun defineNewAction(builder: ToolActionBuilder.() -> Unit = {})
}
