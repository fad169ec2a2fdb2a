package fleet.frontend.debug

/**
 * Reusable property reference to EditingWatchEntity.toolEntity, used as an attribute.
 */
internal val _toolEntity = EditingWatchEntity::toolEntity
