/*
 * Location predicate that accepts every location it is given.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.Location

private val AlwaysMatchingLocation: (Location) -> Boolean = { true }
