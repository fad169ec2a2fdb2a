/*
 * Exposes the output holder's build result as a query source.
 */
package fleet.frontend.run.impl.terminal

import fleet.api.BuildResult
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.impl.build.BuildProgressEntity

internal class BuildResultSource(val outputHolderEntity: EntityWithOutput) : () -> BuildResult? {
  override fun invoke(): BuildResult? {
    // The holder must be a BuildProgressEntity for this cast to succeed.
    return (outputHolderEntity as BuildProgressEntity).buildResult
  }
}
