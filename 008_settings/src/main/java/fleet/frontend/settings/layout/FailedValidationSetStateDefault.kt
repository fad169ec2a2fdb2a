/*
 * Supplies an empty persistent set of string-and-group pairs as an initial value; being
 * persistent, later additions produce new sets rather than changing this one.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet

private object FailedValidationSetStateDefault : () -> PersistentSet<Pair<String, SettingsGroup>> {
  override fun invoke(): PersistentSet<Pair<String, SettingsGroup>> {
    return kotlinx.collections.immutable.persistentSetOf()
  }
}
