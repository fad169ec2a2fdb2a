/*
 * Property reference reading the documentEntity of a DocumentServiceInfoEntity.
 */
package fleet.frontend.run.api

import fleet.common.services.DocumentServiceInfoEntity

internal val documentEntityRef = DocumentServiceInfoEntity::documentEntity
