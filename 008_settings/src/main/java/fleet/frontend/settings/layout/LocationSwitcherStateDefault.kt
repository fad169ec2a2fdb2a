/*
 * Singleton no-argument function that returns Location.Local every time it is invoked.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.Location

internal object LocationSwitcherStateDefault : () -> Location {
  override fun invoke(): Location {
    return Location.Local
  }
}
