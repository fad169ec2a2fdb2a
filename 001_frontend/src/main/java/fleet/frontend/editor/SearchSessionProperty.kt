/*
 * Holds a property reference to the searchSession of TextSearchStateEntity, so it can be passed as
 * a value.
 */
package fleet.frontend.editor

internal val searchSessionProperty = TextSearchStateEntity::searchSession
