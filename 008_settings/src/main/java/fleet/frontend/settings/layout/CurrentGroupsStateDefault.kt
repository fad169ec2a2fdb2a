/*
 * Zero-argument supplier returning an empty set of number-and-group pairs as the initial value.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

private object CurrentGroupsStateDefault : () -> Set<Pair<Int, SettingsGroup>> {
  override fun invoke(): Set<Pair<Int, SettingsGroup>> {
    return kotlin.collections.emptySet()
  }
}
