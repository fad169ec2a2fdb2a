/*
 * Says where completion applies: a captured document offset, or the caret.
 */
package fleet.frontend.code.completion

import andel.CapturedOffset

sealed class CompletionOffset {
  data class ParticularOffset(val capturedOffset: CapturedOffset): CompletionOffset()
  data object UseCaret: CompletionOffset()
}
