/*
 * Keeps the FleetThemeEntity::id property reference as a private top-level value.
 */
package fleet.frontend.theme

private val FindThemeIdProperty = FleetThemeEntity::id
