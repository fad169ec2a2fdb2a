/*
 * Registers the status bar extension entity with the schema builder and returns the factory that
 * creates its instances. The order matters: the supertypes are registered first, any attributes
 * already known for the two properties get those properties attached, both attributes are
 * declared, and then their ids are looked up again to build the schema object.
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

object EditorViewStatusBarExtensionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Registers LegacyEntity and the entity interface as supertypes before any attribute work
    // begins.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorViewStatusBarExtensionEntity::class)
    // A null result means no attribute exists yet for key, so the attach step is skipped.
    val keyAttr = RTfindAttribute(this, EditorViewStatusBarExtensionEntity::key)
    if (keyAttr != null) RTaddPropertyToAttribute(this, keyAttr, EditorViewStatusBarExtensionEntity::key)
    val barAttr = RTfindAttribute(this, EditorViewStatusBarExtensionEntity::bar)
    if (barAttr != null) RTaddPropertyToAttribute(this, barAttr, EditorViewStatusBarExtensionEntity::bar)
    // The two flag sets differ only in the fourth flag, which is true just for key, the property
    // marked @Unique.
    RTdeclareAttribute_fnNvajE(this, EditorViewStatusBarExtensionEntity::bar, "fleet.frontend.ui.editor.EditorViewStatusBarExtensionEntity/bar", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorViewStatusBarExtensionEntity::key, "fleet.frontend.ui.editor.EditorViewStatusBarExtensionEntity/key", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // Each !! throws if an attribute is still missing after its declaration; ids go in
    // bar-then-key order to match the schema constructor.
    return EditorViewStatusBarExtensionEntityGeneratedSchema(RTfindAttribute(this, EditorViewStatusBarExtensionEntity::bar)!!.toLong(),
                                 RTfindAttribute(this, EditorViewStatusBarExtensionEntity::key)!!.toLong())
  }
}
