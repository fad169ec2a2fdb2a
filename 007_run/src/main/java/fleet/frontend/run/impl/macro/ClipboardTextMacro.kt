/*
 * Macro returning the window manager's clipboard text, giving an empty string rather than null
 * when no text is there.
 */
package fleet.frontend.run.impl.macro

import fleet.frontend.run.api.macro.MacroEvaluationScope
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.text
import noria.windowManagement.extensions.windowManager

internal object ClipboardTextMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    return windowManager().clipboard.text ?: ""
  }
}
