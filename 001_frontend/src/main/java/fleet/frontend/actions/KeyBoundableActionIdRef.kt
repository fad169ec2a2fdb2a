/*
 * Singleton mutable property reference forwarding every member to
 * KeyBoundableActionEntity::actionId, an ActionId.
 */
package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1

import noria.model.ActionId

internal object KeyBoundableActionIdRef: KMutableProperty1<KeyBoundableActionEntity, ActionId> by KeyBoundableActionEntity::actionId
