/*
 * Resolves which run configuration and node an action applies to. A pair from the explicit
 * requirements wins, then one from the context requirements; when neither yields one, both halves
 * come back null rather than the whole result.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import noria.model.LookupScope
import noria.model.Requirement

private class RunActionLookup(
  val explicitRunConfigEntity: Requirement<RunConfigEntity>,
  val explicitRunNodeEntity: Requirement<RunNodeEntity>,
  val contextRunConfigEntity: Requirement<RunConfigEntity>,
  val contextRunNodeEntity: Requirement<RunNodeEntity>,
) : (LookupScope) -> Pair<RunConfigEntity?, RunNodeEntity?> {
  override fun invoke(scope: LookupScope): Pair<RunConfigEntity?, RunNodeEntity?> {
    return scope.tryObtainConfigNodePair(explicitRunConfigEntity, explicitRunNodeEntity)
           ?: scope.tryObtainConfigNodePair(contextRunConfigEntity, contextRunNodeEntity)
           ?: (null to null)
  }
}
