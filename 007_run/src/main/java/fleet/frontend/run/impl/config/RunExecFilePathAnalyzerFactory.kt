/*
 * A no-argument factory that builds a new RunExecFilePathAnalyzer with false on each call, unlike
 * RunExecFilePathStrictAnalyzerFactory, which passes true.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunExecFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer

private object RunExecFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunExecFilePathAnalyzer(false)
}
