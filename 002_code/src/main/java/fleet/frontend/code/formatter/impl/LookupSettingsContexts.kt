/*
 * Function object that finds every media type definition whose settings context key equals the
 * given name. It queries the DbContext bound to the current thread, so it must be called while a
 * database context is bound.
 */
package fleet.frontend.code.formatter.impl

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.language.MediaTypeDefinitionSharedEntity

internal object LookupSettingsContexts : (String) -> Set<MediaTypeDefinitionSharedEntity> {
  override fun invoke(contextName: String): Set<MediaTypeDefinitionSharedEntity> =
    lookupImpl(
      DbContext.threadBound.impl,
      MediaTypeDefinitionSharedEntity::settingsContextKey,
      contextName,
      MediaTypeDefinitionSharedEntity::class
    )
}
