/*
 * Pairs a window entity's id with its expectingToBeReused flag.
 */
package fleet.frontend.ui.root

import fleet.frontend.layout.WindowEntity

private val WindowIdAndReuse = { it: WindowEntity -> it.id to it.expectingToBeReused }
