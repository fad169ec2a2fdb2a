package fleet.frontend.debug

import fleet.frontend.navigation.ViewEntity

/**
 * Property reference to ViewEntity.viewType, shared as one value.
 */
internal val viewTypeProperty = ViewEntity::viewType
