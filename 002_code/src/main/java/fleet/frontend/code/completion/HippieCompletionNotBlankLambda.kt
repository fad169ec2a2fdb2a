/*
 * Predicate that keeps strings containing at least one non-whitespace character.
 */
package fleet.frontend.code.completion

internal object HippieCompletionNotBlankLambda : Function1<String, Boolean> {
  override fun invoke(p1: String): Boolean {
    return !p1.isBlank()
  }
}
