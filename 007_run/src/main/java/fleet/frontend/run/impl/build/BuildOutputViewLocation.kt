/*
 * A serializable value that locates a build output view by its build progress id.
 */
package fleet.frontend.run.impl.build

import fleet.api.BuildProgressId
import kotlinx.serialization.Serializable

@Serializable
data class BuildOutputViewLocation(
  val id: BuildProgressId,
)
