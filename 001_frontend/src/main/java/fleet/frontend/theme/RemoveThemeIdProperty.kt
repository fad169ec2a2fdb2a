/*
 * Keeps another private top-level reference to the FleetThemeEntity::id property.
 */
package fleet.frontend.theme

private val RemoveThemeIdProperty = FleetThemeEntity::id
