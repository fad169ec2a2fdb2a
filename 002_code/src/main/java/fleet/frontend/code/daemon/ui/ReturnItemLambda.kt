/*
 * An update function that discards its input and always returns the stored item.
 */
package fleet.frontend.code.daemon.ui

internal class ReturnItemLambda(
  private val item: DaemonFix,
) : (DaemonFix?) -> DaemonFix? {
  override fun invoke(it: DaemonFix?): DaemonFix? {
    return item
  }
}
