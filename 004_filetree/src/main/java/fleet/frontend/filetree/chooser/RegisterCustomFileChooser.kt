package fleet.frontend.filetree.chooser

import fleet.frontend.fsd.chooser.fleetCustomFileChooser
import fleet.kernel.plugins.ContributionScope

/**
 * Offers the files tree's own file dialog as the chooser that open, select-folder and save dialogs go through.
 */
fun registerCustomFileChooser(contributionScope: ContributionScope) {
  contributionScope.fleetCustomFileChooser(FleetCustomFileChooserImpl())
}
