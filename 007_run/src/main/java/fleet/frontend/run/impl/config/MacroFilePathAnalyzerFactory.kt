/*
 * A no-argument factory that builds a new MacroFilePathAnalyzer on each call, passing true and
 * limiting allowed file types to directories.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.MacroFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.frontend.kind.AllowedFileTypes

private object MacroFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = MacroFilePathAnalyzer(true, AllowedFileTypes.DIRECTORY)
}
