package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

/** Errors and warnings, the severities a problem description is shown for. */
internal fun DaemonApi.Severity.isWarnOrError(): Boolean =
  this == DaemonApi.Severity.ERROR || this == DaemonApi.Severity.WARNING
