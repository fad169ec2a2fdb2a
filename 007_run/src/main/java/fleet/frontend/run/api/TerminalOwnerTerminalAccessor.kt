/*
 * Exposes TerminalOwnerEntity's terminal property as a reusable property reference.
 */
package fleet.frontend.run.api

import fleet.common.run.impl.TerminalOwnerEntity

internal val terminalOwnerTerminalAccessor = TerminalOwnerEntity::terminal
