/*
 * Exposes a property reference to a search session's output holder entity.
 */
package fleet.frontend.run.impl.terminal.view

internal val outputHolderEntityProperty = TerminalTextSearchSessionEntity::outputHolderEntity
