/*
 * Inline completion text shown as an inlay placed after its anchored range.
 */
package fleet.frontend.code.inlineCompletion

import andel.lines.Inlay

data class InlineCompletionInlay(val completionEntity: InlineCompletionEntity, val text: String, val id: Long): Inlay {
  override val binding: Inlay.Binding
    get() = Inlay.Binding.AfterRange
}
