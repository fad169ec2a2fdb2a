/*
 * Pairs the latest successful quick-fix response with any failure; either may be null.
 */
package fleet.frontend.code.daemon.ui

import fleet.protocol.code.daemon.DaemonApi

data class IntentionResultState(
  val lastSuccessfulResult: DaemonApi.QuickFixResponse?,
  val failure: Throwable?)
