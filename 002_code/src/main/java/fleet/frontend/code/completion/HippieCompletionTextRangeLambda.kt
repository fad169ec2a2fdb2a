/*
 * Maps a text range to the substring of the captured text between its start and end.
 */
package fleet.frontend.code.completion

import andel.text.Text
import andel.text.TextRange

internal class HippieCompletionTextRangeLambda(private val text: Text) : Function1<TextRange, String> {
  override fun invoke(p1: TextRange): String {
    return text.substring(p1.start, p1.end)
  }
}
