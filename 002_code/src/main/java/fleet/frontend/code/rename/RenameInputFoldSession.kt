/*
 * Property reference that reads the session of a rename input fold entity.
 */
package fleet.frontend.code.rename

internal val renameInputFoldSession = RenameInputFoldEntity::session
