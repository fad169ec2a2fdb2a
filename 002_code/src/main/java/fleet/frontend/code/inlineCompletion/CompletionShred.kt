/*
 * Pairs a piece of completion text with its long offset.
 */
package fleet.frontend.code.inlineCompletion

private data class CompletionShred(val offset: Long, val text: String)
