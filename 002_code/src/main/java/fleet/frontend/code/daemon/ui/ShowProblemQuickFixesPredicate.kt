/*
 * Predicate that accepts any input, returning true for both true and false.
 */
package fleet.frontend.code.daemon.ui

private object ShowProblemQuickFixesPredicate : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean {
    return true
  }
}
