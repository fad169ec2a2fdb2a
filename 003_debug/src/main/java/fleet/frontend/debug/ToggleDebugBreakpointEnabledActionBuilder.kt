/*
 * Builds the toggle-breakpoint action: it declares optional editor and line-number requirements
 * plus the breakpoint lookup, then passes them to ToggleDebugBreakpointEnabledDynamic, which picks
 * label, visibility and callback.
 */
package fleet.frontend.debug

import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.actions.FleetDataKeys
import noria.model.ActionBuilder
import noria.model.Presenter

internal object ToggleDebugBreakpointEnabledActionBuilder : (ActionBuilder) -> Presenter {
  override fun invoke(builder: ActionBuilder): Presenter {
    return with(builder) {
      val editorEntity = optional(FleetDataKeys.editorEntity)
      val lineNumberReq = optional(DebugDataKeys.lineNumber)
      val breakpointsRequirement = breakpointsRequirement()
      dynamic(ToggleDebugBreakpointEnabledDynamic(
        breakpointsRequirement,
        editorEntity,
        lineNumberReq,
      ))
    }
  }
}
