/*
 * Stateless singleton supplier that answers false on every call.
 */
package fleet.frontend.run.impl

internal object GotoRunShowAll : () -> Boolean {
  override fun invoke(): Boolean = false
}
