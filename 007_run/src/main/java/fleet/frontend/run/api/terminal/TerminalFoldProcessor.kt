package fleet.frontend.run.api.terminal

/**
 * Folds a terminal's output: a contributed factory (TerminalFoldFactoryEntity) makes one per
 * terminal. Processors that fold nothing need no member.
 */
interface TerminalFoldProcessor
