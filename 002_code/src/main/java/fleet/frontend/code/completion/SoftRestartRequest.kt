/*
 * Immutable value holding the anchor, the smart and auto-popup flags, and a database timestamp for
 * a soft completion restart.
 */
package fleet.frontend.code.completion

data class SoftRestartRequest(val anchor: CompletionBoundAnchor,
                              val smart: Boolean,
                              val autoPopup: Boolean,
                              val dbTimestamp: Long,
)
