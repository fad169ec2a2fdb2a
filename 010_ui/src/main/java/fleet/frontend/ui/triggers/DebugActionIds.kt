/*
 * Assigns each debugger UI command a string action identifier, wrapped once per entry into an
 * ActionId when the enum is initialized, so callers read the ready id rather than the raw string.
 */
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class DebugActionIds(idString: String) {
  NewDebugView("debug/new-tool"),
  JumpToDebugView("debug/jump-to-tool"),

  AttachToProcess("debug/attach-to-process"),

  ToggleBreakpoint("debug/toggle-breakpoint"),
  ToggleBreakpointEnabled("debug/toggle-enabled-breakpoint"),
  Resume("debug/resume"),
  Pause("debug/pause"),
  Stop("debug/stop"),
  StepOver("debug/step-over"),
  StepInto("debug/step-into"),
  ForceStepInto("debug/force-step-into"),
  StepOut("debug/step-out"),
  QuickEvaluateExpression("debug/quick-evaluate-expression"),

  NewDebugConsole("debug/console/new-tool"),
  JumpToDebugConsole("debug/console/jump-to-tool"),

  OpenBreakpointsSettings("debug/breakpoints/jump-to-tool"),
  OpenBreakpointSettings("debug/open-breakpoint-settings"),

  DebugInContext("debug/debug-at-caret"),

  AddBreakpoint("go-to-panel/add-exception-breakpoint/open"),
  DeleteBreakpoint("debug/remove-breakpoint"),

  DropFrame("debug/show-stack-frame-context-menu"),
  ContextMenu("debug/stack-frame-context-menu/open"),

  CancelProvider("goto/close");

  /**
   * Built from the constructor string, which is not kept as a property of its own.
   */
  val id: ActionId = ActionId(idString)
}
