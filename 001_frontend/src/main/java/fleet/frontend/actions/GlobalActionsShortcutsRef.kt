package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1

/**
 * Forwards get and set to ActionEntity.shortcuts, a non-null set.
 */
internal object GlobalActionsShortcutsRef : KMutableProperty1<ActionEntity, Set<Shortcut>> by ActionEntity::shortcuts
