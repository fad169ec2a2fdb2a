/*
 * Keeps a property reference to userEntity of any ViewEntity, for reuse as a getter.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.navigation.ViewEntity

internal val viewUserEntityReference = ViewEntity<*>::userEntity
