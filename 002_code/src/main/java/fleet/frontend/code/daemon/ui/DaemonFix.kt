/*
 * Pairs a quick fix with the daemon service that supplied it.
 */
package fleet.frontend.code.daemon.ui

import fleet.common.code.daemon.DaemonService
import fleet.protocol.code.daemon.DaemonApi

data class DaemonFix(val daemon: DaemonService, val quickFix: DaemonApi.QuickFix)
