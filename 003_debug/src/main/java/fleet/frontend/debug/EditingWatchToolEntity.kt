package fleet.frontend.debug

/**
 * Property reference naming the toolEntity attribute of EditingWatchEntity.
 */
internal val editingWatchToolEntity = EditingWatchEntity::toolEntity
