/*
 * Predicate that rejects strings equal in content to the captured word.
 */
package fleet.frontend.code.completion

internal class HippieCompletionWordLambda(private val word: String) : Function1<String, Boolean> {
  override fun invoke(p1: String): Boolean {
    return !p1.contentEquals(word)
  }
}
