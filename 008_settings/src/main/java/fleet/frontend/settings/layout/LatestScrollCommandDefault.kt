/*
 * Returns -1 as the initial Long value on every call.
 */
package fleet.frontend.settings.layout

private object LatestScrollCommandDefault : () -> Long {
  override fun invoke(): Long {
    return -1L
  }
}
