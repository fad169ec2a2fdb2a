/*
 * Finds a document's IdChecker by looking up the entity registered for its language id. It falls
 * back to a DefaultIdChecker when the document has no language id, no entity matches, or no
 * DbContext is bound.
 */
package fleet.frontend.lang.idChecker

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.DocumentEntity
import fleet.common.document.languageId
import fleet.frontend.lang.IdCheckerEntity

val DocumentEntity.idChecker: IdChecker
  get() {
    val foundIdChecker =
      languageId?.let { languageId ->
        lookupOne(IdCheckerEntity::languageId, languageId)
          ?.idChecker
      }

    return when {
      !DbContext.isBound() || foundIdChecker == null -> DefaultIdChecker()
      else -> foundIdChecker
    }
  }
