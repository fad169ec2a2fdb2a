/*
 * Property reference that reads the session from a debug session layout entity.
 */
package fleet.frontend.debug

private val SessionLayoutSessionProperty = DebugSessionLayoutEntity::session
