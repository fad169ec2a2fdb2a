/*
 * Macro returning the lowercased OS name of the file system service for the optional file address.
 * When the address is missing, or has no service of its own, it uses the local service instead,
 * and it gives null when neither exists.
 */
package fleet.frontend.run.impl.macro

import fleet.common.fs.fsService
import fleet.frontend.fsd.getLocalFsServiceOrNull
import fleet.api.FileAddress
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroRequirement

internal class OsNameMacro(private val fileAddr: MacroRequirement.Optional<FileAddress>) : (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? =
    (scope.getValue(fileAddr)?.let { fsService(it) ?: getLocalFsServiceOrNull() } ?: getLocalFsServiceOrNull())?.os?.name?.lowercase()
}
