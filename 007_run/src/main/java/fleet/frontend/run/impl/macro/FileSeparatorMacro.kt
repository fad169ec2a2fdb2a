/*
 * Returns the path separator, as a string, for the operating system of the file system service
 * that owns an optional file address.
 */
package fleet.frontend.run.impl.macro

import fleet.api.FileAddress
import fleet.api.getSeparator
import fleet.common.fs.fsService
import fleet.frontend.fsd.localFsServiceOrNull
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroRequirement

internal class FileSeparatorMacro(private val fileAddr: MacroRequirement.Optional<FileAddress>) : (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? {
    val resolvedFileAddr = scope.getValue(fileAddr)
    return (resolvedFileAddr?.let {
      // A missing address or service falls back to the local service, and a service with no known
      // OS makes the macro return null.
      fsService(it)
    } ?: localFsServiceOrNull)?.os?.let { os ->
      getSeparator(os).toString()
    }
  }
}
