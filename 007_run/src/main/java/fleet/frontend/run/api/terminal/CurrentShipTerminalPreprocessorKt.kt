/*
 * Lets a contribution scope contribute a CurrentShipTerminalPreprocessor through new.
 */
@file:JvmName("CurrentShipTerminalPreprocessorKt")

package fleet.frontend.run.api.terminal

import fleet.kernel.plugins.ContributionScope

fun ContributionScope.currentShipTerminalPreprocessor() {
  new(CurrentShipTerminalPreprocessor::class)
}
