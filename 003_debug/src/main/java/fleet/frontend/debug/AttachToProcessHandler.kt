package fleet.frontend.debug

/**
 * What a debugger contributes to attach to a running process (see attachToProcessHandler in DebugDsl).
 */
interface AttachToProcessHandler
