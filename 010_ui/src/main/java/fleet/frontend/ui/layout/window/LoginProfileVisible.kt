/*
 * A visibility predicate for the login profile that always returns false.
 */
package fleet.frontend.ui.layout.window

@NoriaClosure
private object LoginProfileVisible : () -> Boolean {
  @NoriaClosure
  override fun invoke(): Boolean {
    return false
  }
}
