/*
 * Holds a property reference that reads the session of a layout entity.
 */
package fleet.frontend.debug

internal val layoutSessionProperty = DebugSessionLayoutEntity::session
