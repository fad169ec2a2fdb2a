/*
 * Returns the parent directory name of the last shown editor's file, or null when any step is
 * missing.
 */
package fleet.frontend.run.impl.macro

import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object LastFileParentNameMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? =
    getLastFilePath()?.parent()?.name
}
