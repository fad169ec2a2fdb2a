/*
 * Attribute reference that providedRunConfigInit uses to look up DocumentServiceInfoEntity entries
 * by document.
 */
package fleet.frontend.run.api

import fleet.common.services.DocumentServiceInfoEntity

internal val documentEntityLookupRef = DocumentServiceInfoEntity::documentEntity
