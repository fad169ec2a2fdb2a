package fleet.frontend.ui.places

import fleet.kernel.plugins.ContributionScope

/**
 * The places view offers the grouping rules that the parts register (placesTreeGroupingRule, e.g. the
 * file structure rule of 005); this package holds no rule of its own, so nothing is registered here.
 */
fun ContributionScope.registerPlacesTreeGroupingRules() {
}
