/*
 * A three-argument predicate that returns false for every old, new and equality input.
 */
package fleet.frontend.navigation

internal object NoReplaceHistoryEntry : kotlin.Function3<Any?, Any?, kotlin.Boolean, kotlin.Boolean> {
  override operator fun invoke(old: Any?, new: Any?, locationsEqual: kotlin.Boolean): kotlin.Boolean {
    return false
  }
}
