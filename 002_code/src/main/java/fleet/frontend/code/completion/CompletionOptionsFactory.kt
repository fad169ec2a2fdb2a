/*
 * Single-method interface that builds fresh completion options whenever it is called.
 */
package fleet.frontend.code.completion

import fleet.protocol.code.completion.CompletionOptions

fun interface CompletionOptionsFactory {
  fun createOptions(): CompletionOptions
}
