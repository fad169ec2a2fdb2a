/*
 * Registers the gutter provider entity with the schema builder and returns its factory. The steps
 * run in this order: register the supertypes, attach the property to an existing attribute if
 * there is one, declare the attribute, then look it up again for the schema object.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object GitGutterProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, GitGutterProviderEntity::class)
    // When no attribute is found yet, the result is null and the attach step is skipped.
    val gitGutterProviderAttr = RTfindAttribute(this, GitGutterProviderEntity::gitGutterProvider)
    if (gitGutterProviderAttr != null) RTaddPropertyToAttribute(this, gitGutterProviderAttr, GitGutterProviderEntity::gitGutterProvider)
    // Uses the same flag set as the non-unique bar attribute of the status bar extension entity.
    RTdeclareAttribute_fnNvajE(this, GitGutterProviderEntity::gitGutterProvider, "fleet.frontend.ui.editor.GitGutterProviderEntity/gitGutterProvider", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! throws if the attribute is still missing after it has been declared.
    return GitGutterProviderEntityGeneratedSchema(RTfindAttribute(this, GitGutterProviderEntity::gitGutterProvider)!!.toLong())
  }
}
