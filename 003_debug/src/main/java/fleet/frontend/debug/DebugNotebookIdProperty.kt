/*
 * Property reference that GetOrCreateDebugNotebookBlock uses to look notebooks up by notebook id.
 */
package fleet.frontend.debug

internal val debugNotebookIdProperty = DebugConsoleNotebookEntity::notebookId
