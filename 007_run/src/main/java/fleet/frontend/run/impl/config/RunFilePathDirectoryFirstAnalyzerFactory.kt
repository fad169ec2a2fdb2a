/*
 * Builds a new RunFilePathAnalyzer on each call with the first flag true and allowed types limited
 * to directories, otherwise matching RunFilePathDirectoryAnalyzerFactory.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.frontend.kind.AllowedFileTypes

private object RunFilePathDirectoryFirstAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunFilePathAnalyzer(true, AllowedFileTypes.DIRECTORY)
}
