/*
 * Mutable property reference to NavigationContext.tab: get casts the receiver to NavigationContext
 * and reads its tab, and set writes a value cast to TabEntity.
 */
package fleet.frontend.layout.recovery

import fleet.frontend.layout.TabEntity
import fleet.frontend.navigation.NavigationContext
import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ExistingTabProperty : MutablePropertyReference1Impl(
  NavigationContext::class.java,
  /* name = */ "tab",
  /* signature = */ "getTab()Lfleet/frontend/layout/TabEntity;",
  /* flags = */ 0)
  {
  override fun get(
    receiver: Any?): Any? = (receiver as NavigationContext).tab

  /**
   * A value that is not a TabEntity, null included, fails the cast and throws.
   */
  override fun set(
    receiver: Any?,
    value: Any?,
  ) { (receiver as NavigationContext).tab = value as TabEntity }
}
