/*
 * A no-argument factory that builds a new RunFilePathAnalyzer limited to directories, with its
 * first flag false; RunFilePathDirectoryFirstAnalyzerFactory differs only by passing true.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.frontend.kind.AllowedFileTypes

private object RunFilePathDirectoryAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunFilePathAnalyzer(false, AllowedFileTypes.DIRECTORY)
}
