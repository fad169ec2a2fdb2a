package fleet.frontend.places

import fleet.kernel.plugins.ContributionScope

/**
 * The workers of following another user's places. The places package keeps no state of its own for following (the
 * follow relations are shared entities of fleet.frontend.following), so there is nothing to start here.
 */
fun ContributionScope.startFollowMeWorkers() {
}
