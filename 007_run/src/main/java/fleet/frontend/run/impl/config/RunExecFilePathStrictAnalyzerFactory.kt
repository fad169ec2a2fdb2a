/*
 * Same as RunExecFilePathAnalyzerFactory except that the single constructor argument is true, with
 * a new analyzer on each call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunExecFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer

private object RunExecFilePathStrictAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunExecFilePathAnalyzer(true)
}
