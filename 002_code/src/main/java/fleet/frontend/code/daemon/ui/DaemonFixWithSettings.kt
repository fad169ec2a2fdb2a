/*
 * Wraps a daemon fix with its dialog settings, which may be null.
 */
package fleet.frontend.code.daemon.ui

import fleet.protocol.code.daemon.DaemonApi

data class DaemonFixWithSettings(val fix: DaemonFix, val settings: List<DaemonApi.DialogInfo>?)
