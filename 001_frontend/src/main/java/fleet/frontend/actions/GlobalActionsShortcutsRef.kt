/*
 * Singleton reference forwarding to ActionEntity::shortcuts, a set of CommonTrigger values.
 */
package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1
import noria.model.CommonTrigger

internal object GlobalActionsShortcutsRef : KMutableProperty1<ActionEntity, Set<CommonTrigger>> by ActionEntity::shortcuts
