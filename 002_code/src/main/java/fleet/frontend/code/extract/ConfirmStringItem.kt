/*
 * Passes the chosen string item to the string chooser entity's confirm.
 */
package fleet.frontend.code.extract

internal suspend fun confirmStringItem(entity: StringChooserPopupEntity, item: String) {
  entity.confirm(item)
}
