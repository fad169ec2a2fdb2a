/*
 * Immutable value pairing the popup and smart flags with an anchored offset.
 */
package fleet.frontend.code.completion

import fleet.common.document.LocalAnchor

data class CompletionRequest(
  val autoPopup: Boolean,
  val smart: Boolean,
  val offsetAnchor: LocalAnchor
)
