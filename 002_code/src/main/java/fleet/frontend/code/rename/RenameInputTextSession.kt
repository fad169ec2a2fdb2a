/*
 * Property reference that reads the session of a rename input text entity.
 */
package fleet.frontend.code.rename

internal val renameInputTextSession = RenameInputTextEntity::session
