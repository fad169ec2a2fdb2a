package fleet.frontend.run.impl.terminal

import fleet.api.Os
import fleet.frontend.run.api.terminal.ShellName
import fleet.protocol.run.CommandLineTask

/**
 * The shell that [task] starts; the name alone tells it, on every [os].
 */
internal fun shellName(task: CommandLineTask, os: Os): ShellName = ShellName.of(task.program)
