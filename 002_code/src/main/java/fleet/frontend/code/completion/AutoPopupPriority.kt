/*
 * Assigns priority 100 to the auto-popup completion typing hook it receives.
 */
package fleet.frontend.code.completion

internal object AutoPopupPriority : (AutoPopupCompletionTypingHook) -> Unit {
  override fun invoke(hook: AutoPopupCompletionTypingHook) {
    hook.priority = 100
  }
}
