/*
 * Exposes the id property of PluginFinishedLoadingEntity as a property reference.
 */
package fleet.frontend

internal val pluginFinishedEntityIdProperty = PluginFinishedLoadingEntity::id
