/*
 * Builds the schema for CustomGutterWidgetProviderEntity. It registers both supertypes, then links
 * or declares the kind and provider attributes. It returns their ids wrapped in
 * CustomGutterWidgetProviderEntityGeneratedSchema as the EntityFactory.
 */
@file:OptIn(ExperimentalGutterWidgetApi::class)

package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CustomGutterWidgetProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CustomGutterWidgetProviderEntity::class)
    val kindAttr = RTfindAttribute(this, CustomGutterWidgetProviderEntity::kind)
    // If an attribute is already found for this property, the property is attached to it. The
    // declaration below still runs in either case.
    if (kindAttr != null) {
      RTaddPropertyToAttribute(this, kindAttr, CustomGutterWidgetProviderEntity::kind)
    }
    val providerAttr = RTfindAttribute(this, CustomGutterWidgetProviderEntity::provider)
    if (providerAttr != null) {
      RTaddPropertyToAttribute(this, providerAttr, CustomGutterWidgetProviderEntity::provider)
    }
    // The flag list for kind differs from the one for provider only in its fourth entry. The
    // string names the attribute by its qualified path.
    RTdeclareAttribute_fnNvajE(this, CustomGutterWidgetProviderEntity::kind,
        "fleet.frontend.code.daemon.CustomGutterWidgetProviderEntity/kind", RTSchemaConstructor(false, false, false, true, false, false, true,
        false))
    RTdeclareAttribute_fnNvajE(this, CustomGutterWidgetProviderEntity::provider,
        "fleet.frontend.code.daemon.CustomGutterWidgetProviderEntity/provider", RTSchemaConstructor(false, false, false, false, false, false, true,
        false))
    // Both ids are looked up again after declaration. The !! makes registration fail with a
    // NullPointerException if either one is still missing.
    return CustomGutterWidgetProviderEntityGeneratedSchema(
        RTfindAttribute(this, CustomGutterWidgetProviderEntity::kind)!!.toLong(),
        RTfindAttribute(this, CustomGutterWidgetProviderEntity::provider)!!.toLong())
  }
}
