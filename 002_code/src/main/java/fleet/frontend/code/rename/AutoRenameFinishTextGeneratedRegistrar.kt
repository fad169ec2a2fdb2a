/*
 * Builds the AutoRenameFinishText schema. It records the supertypes, binds session and content to
 * any attributes already found, and declares both attributes under their qualified names. It then
 * looks both up again to build the factory with their ids. The declarations must come before the
 * final lookups, because those use !! and throw when an attribute is missing.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object AutoRenameFinishTextGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, AutoRenameFinishText::class)
    // If no attribute is found yet, the lookup yields null and binding is skipped.
    RTfindAttribute(this, AutoRenameFinishText::session)?.let {
      RTaddPropertyToAttribute(this, it, AutoRenameFinishText::session)
    }
    RTfindAttribute(this, AutoRenameFinishText::content)?.let {
      RTaddPropertyToAttribute(this, it, AutoRenameFinishText::content)
    }
    RTdeclareAttribute_fnNvajE(this, AutoRenameFinishText::content,
                               "fleet.frontend.code.rename.AutoRenameFinishText/content",
        RTSchemaConstructor(
          false,
          false,
          false,
          false,
          false,
          false,
          true,
          false,
        ))
    // Session's flags differ from content's only in the second and sixth positions; what each
    // position means is set by RTSchemaConstructor.
    RTdeclareAttribute_fnNvajE(this, AutoRenameFinishText::session,
                               "fleet.frontend.code.rename.AutoRenameFinishText/session",
        RTSchemaConstructor(
          false,
          true,
          false,
          false,
          false,
          true,
          true,
          false,
        ))
    // The argument order matches the schema constructor: content first, then session.
    return AutoRenameFinishTextGeneratedSchema(RTfindAttribute(this,
                                                               AutoRenameFinishText::content)!!.toLong(),
                                               RTfindAttribute(this,
                                                               AutoRenameFinishText::session)!!.toLong())
  }
}
