package fleet.frontend

import fleet.api.FileAddress

// The properties of AppEntities.kt in the function form that most of their callers use.

/** Whether this frontend runs as the supervisor of a ship; see [isSupervisor]. */
fun isSupervisor(): Boolean = isSupervisor

/** Whether the workspace has no shared roots; see [isWorkspaceWithoutRoots]. */
fun isWorkspaceWithoutRoots(): Boolean = isWorkspaceWithoutRoots

/** Whether [fileAddress] is on this machine; see [FileAddress.isOnLocalMachine]. */
fun isOnLocalMachine(fileAddress: FileAddress): Boolean = fileAddress.isOnLocalMachine

@JvmName("isOnLocalMachineExt")
fun FileAddress.isOnLocalMachine(): Boolean = isOnLocalMachine
