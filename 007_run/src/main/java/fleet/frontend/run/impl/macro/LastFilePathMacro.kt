/*
 * Macro rendering lastFilePath through joinToString with default arguments, or null when there is
 * no path.
 */
package fleet.frontend.run.impl.macro

import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object LastFilePathMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    return lastFilePath?.joinToString()
  }
}
