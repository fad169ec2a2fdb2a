/*
 * Closed set of requests carried on the completion queue channel: schedule a completion at a
 * captured offset, open a popup with ready items over a selection, or cancel.
 */
package fleet.frontend.code.completion

import andel.CapturedOffset
import andel.CapturedTextRange
import fleet.protocol.code.completion.CompletionItem

sealed class CompletionQueueRequest {
  /**
   * Offset plus the smart, auto-popup and force-restart flags.
   */
  data class Schedule(
    val completionCapturedOffset: CapturedOffset,
    val smart: Boolean,
    val autoPopup: Boolean,
    val forceRestart: Boolean
  ) : CompletionQueueRequest()
  data class OpenPrefilled(
    val selection: CapturedTextRange,
    val items: List<CompletionItem.Basic>
  ) : CompletionQueueRequest()
  /**
   * Carries no data, so a single shared instance serves every cancel.
   */
  data object CancelOngoingCompletion : CompletionQueueRequest()
}
