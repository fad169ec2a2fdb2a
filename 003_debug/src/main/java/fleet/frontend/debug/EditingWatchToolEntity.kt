/*
 * Exposes the same EditingWatchEntity toolEntity property reference under two internal names.
 */
package fleet.frontend.debug

internal val editingWatchToolEntity = EditingWatchEntity::toolEntity

internal val _toolEntity = EditingWatchEntity::toolEntity
