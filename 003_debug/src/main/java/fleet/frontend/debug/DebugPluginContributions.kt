package fleet.frontend.debug

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.debug.DebugSessionEntity
import fleet.common.document.documentFileEntity
import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.intentDynamic
import fleet.frontend.actions.reportedActions
import fleet.frontend.editor.hoverHandler
import fleet.frontend.editor.hyperlinkSelector
import fleet.frontend.editorPopupRenderer
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.DebugNotebookActionIds
import fleet.frontend.ui.triggers.DebugVarsActionIds
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import noria.model.ActionId
import noria.model.ActionRegistrar
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.PerformScope
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.extensions.ALT_OPTION

/*
 * The contributions DebugPlugin's load calls in the form `f(this)`: the ones declared as
 * ContributionScope extensions elsewhere in this package, and the ones only this load names.
 */

internal fun attachDebuggerEntrypoint(scope: ContributionScope) = scope.attachDebuggerEntrypoint()

internal fun editorRunAndDebugPanel(scope: ContributionScope) = scope.editorRunAndDebugPanel()

internal fun registerDebugConsole(scope: ContributionScope) = scope.registerDebugConsole()

internal fun registerDebugView(scope: ContributionScope) = scope.registerDebugView()

/** The breakpoints tab (BreakpointsTab.kt). */
@Suppress("UNUSED_PARAMETER")
internal fun breakpointsTab(scope: ContributionScope, pluginScope: PluginScope) = scope.registerBreakpointsTab()

/**
 * The exception goto provider: the package holds only its rows (ExceptionItem) and the breakpoint a debugger
 * makes from a chosen class (exceptionBreakpointFactory); where the list of exception classes comes from is
 * named nowhere (no backend call, service or contribution point), so there is nothing to contribute yet.
 */
@Suppress("UNUSED_PARAMETER")
internal fun exceptionGotoProvider(scope: ContributionScope) {
}

/**
 * The session commands of the debugger as actions: each one sends its command to the channel of the
 * session in the focus data (DebugSessionChannelPerform). And the breakpoint actions of an editor
 * line or of the selected breakpoints: toggle, enable/disable, remove, open their settings. And the quick evaluation
 * of the expression at the editor's caret, with the popup that shows its value.
 */
internal fun installDebugActions(scope: ContributionScope) {
  val pluginScope = scope.contributorScope
  scope.editorPopupRenderer(EvaluateExpressionPopupEntity::class) { EvaluateExpressionPopupRenderer(it) }
  // Hovering an expression while stopped marks it as a link (the editor asks for links while EvalHoverSelector says so).
  scope.hoverHandler(PerformEditorHoverFunction)
  scope.hyperlinkSelector(::EvalHoverSelector)
  scope.actions {
    action(DebugActionIds.ToggleBreakpoint.id, "Toggle Breakpoint") {
      val editorReq = optional(FleetDataKeys.editorEntity)
      val lineNumberReq = optional(DebugDataKeys.lineNumber)
      dynamic {
        val editor = getValue(editorReq)
        // Only a file's editor takes breakpoints.
        if (editor?.document?.documentFileEntity?.fileAddress == null) setHidden(true)
        else callback(ToggleBreakpointCallback(editor, lineNumberReq))
      }
    }
    action(DebugActionIds.ToggleBreakpointEnabled.id, "Toggle Breakpoint Enabled", ToggleDebugBreakpointEnabledActionBuilder)
    action(DebugActionIds.OpenBreakpointSettings.id, "Breakpoint Settings", openDebugBreakpointSettingsAction)
    action(DebugActionIds.DeleteBreakpoint.id, "Remove Breakpoint") {
      val breakpoints = breakpointsRequirement()
      val editorReq = optional(FleetDataKeys.editorEntity)
      val lineNumberReq = optional(DebugDataKeys.lineNumber)
      intentDynamic(DeleteBreakpointsPresenter(breakpoints, pluginScope, editorReq, lineNumberReq))
    }
    // Quick evaluation: the expression at the caret, evaluated in the stopped frame, its value in a popup at it.
    action(DebugActionIds.QuickEvaluateExpression.id, "Quick Evaluate Expression") {
      required(FleetDataKeys.editorEntity)
      val evaluate: PerformScope.() -> Unit = {
        val context = actionContext
        pluginScope.launch { PerformQuickEvaluateExpressionAction(context) }
      }
      callback(evaluate)
    }
    // Alt+click (which Go to Definition passes on) on an expression while stopped evaluates it.
    action(ActionId("debug/quick-evaluate-expression-with-click"), "Quick Evaluate Expression") {
      shortcut(CommonTrigger.FollowHyperLink)
      val editorReq = required(FleetDataKeys.editorEntity)
      required(CommonDataKeys.targetOffset)
      dynamic {
        if (!(KeyboardModifiers.state has ModifierKey.ALT_OPTION) || evaluationFrame(getValue(editorReq)) == null) setHidden(true)
        else callback { val context = actionContext; pluginScope.launch { PerformQuickEvaluateExpressionWithClickAction(context) } }
      }
    }
    sessionCommandAction(pluginScope, DebugActionIds.Resume.id, "Resume", ::ResumeCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.Pause.id, "Pause", ::PauseCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.Stop.id, "Stop", ::StopCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.StepOver.id, "Step Over", ::StepOverCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.StepInto.id, "Step Into", ::StepIntoCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.ForceStepInto.id, "Force Step Into", ::ForceStepIntoCommandAction)
    sessionCommandAction(pluginScope, DebugActionIds.StepOut.id, "Step Out", ::StepOutCommandAction)
  }
}

private fun ActionRegistrar.sessionCommandAction(
  pluginScope: PluginScope,
  id: ActionId,
  name: String,
  command: (SendChannel<DebugSessionCommand>, DebugSessionEntity) -> Unit,
) {
  action(id, name) {
    // The session of the buttons or menu it is given in; elsewhere (its chord in the editor) the debug view's selected one,
    // else the only one, as evaluations in the editor find theirs (evaluationFrame).
    val session = optional(InternalDebugDataKeys.session)
    dynamic {
      val sessionEntity = getValue(session) ?: findSelectedDebugSession()?.second ?: byEntityType(DebugSessionEntity::class).singleOrNull()
      if (sessionEntity == null) setHidden(true)
      else callback {
        pluginScope.launch {
          change { DebugSessionChannelPerform(sessionEntity, command)(this) }
        }
      }
    }
  }
}

/** Reports the debugger's action ids: the debug, variables and notebook triggers. */
internal fun registerDebugActionIds(scope: ContributionScope) {
  scope.reportedActions {
    DebugActionIds.entries.map { it.id } + DebugVarsActionIds.entries.map { it.id } + DebugNotebookActionIds.entries.map { it.id }
  }
}
