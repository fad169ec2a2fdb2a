package fleet.frontend.run.impl.terminal.view

import fleet.frontend.run.impl.terminal.TerminalContextEntity

// Property reference to the run node of a terminal context
internal val terminalContextRunNodeEntity = TerminalContextEntity::runNodeEntity
