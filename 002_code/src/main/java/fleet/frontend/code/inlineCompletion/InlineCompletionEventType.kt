/*
 * Classifies inline completion events as shown, accepted in one of three sizes, or declined for
 * one of three reasons.
 */
package fleet.frontend.code.inlineCompletion

sealed class InlineCompletionEventType {
  data object CompletionShown: InlineCompletionEventType()

  sealed class Accepted : InlineCompletionEventType() {
    data object Statement: Accepted()
    data object Word: Accepted()
    data object Line: Accepted()
  }

  /**
   * Sealed parents let a when branch match every Declined or Accepted case at once.
   */
  sealed class Declined: InlineCompletionEventType() {
    data object CaretMoved : Declined()
    data object UnmatchedTyping : Declined()
    data object Cancel : Declined()
  }
}
