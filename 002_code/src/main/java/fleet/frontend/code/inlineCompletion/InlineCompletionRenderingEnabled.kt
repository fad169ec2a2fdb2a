/*
 * Query closure reporting whether completion highlighting is enabled, for
 * InlineCompletionCollector.
 */
package fleet.frontend.code.inlineCompletion

internal object InlineCompletionRenderingEnabled : () -> Boolean {
  override operator fun invoke(): Boolean {
    return CompletionHighlightingSettings.isHighlightingEnabled()
  }
}
