/*
 * Zero-argument supplier returning null as the initial value for an optional group-and-flag pair.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

private object CalledGroupRefDefault : () -> Pair<SettingsGroup, Boolean>? {
  override fun invoke(): Pair<SettingsGroup, Boolean>? {
    return null
  }
}
