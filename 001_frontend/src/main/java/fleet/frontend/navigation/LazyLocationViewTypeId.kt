/*
 * Typed view id binding the string lazyLocationView to LazyLocationViewLocation.
 */
package fleet.frontend.navigation

import fleet.navigation.common.api.ViewTypeId

public val LazyLocationViewTypeId: ViewTypeId<LazyLocationViewLocation> = ViewTypeId("lazyLocationView")
