/*
 * Boolean singleton reference on ActionEntity, forwarding to its directShorcutsEnabled property.
 */
package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1

internal object KeyBoundableDirectShortcutsRef: KMutableProperty1<ActionEntity, Boolean> by ActionEntity::directShorcutsEnabled
