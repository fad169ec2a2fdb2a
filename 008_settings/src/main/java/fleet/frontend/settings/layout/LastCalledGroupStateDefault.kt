/*
 * Supplier whose initial value is null, meaning no settings group is set.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

private object LastCalledGroupStateDefault : () -> SettingsGroup? {
  override fun invoke(): SettingsGroup? {
    return null
  }
}
