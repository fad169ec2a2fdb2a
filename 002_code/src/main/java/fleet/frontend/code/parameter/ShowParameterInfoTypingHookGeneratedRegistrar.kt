/*
 * Registers the ShowParameterInfoTypingHook schema. It declares the hook's supertypes and binds
 * its priority property to the attribute found for EditorTypingHook's priority. It then returns a
 * factory that holds that attribute's id.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.editor.actions.EditorTypingHook

public object ShowParameterInfoTypingHookGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorTypingHook::class)
    RTsuperclass(this, ShowParameterInfoTypingHook::class)
    // When no priority attribute is found, this binding is skipped, but the !! in the return then
    // throws.
    RTfindAttribute(this, EditorTypingHook::priority)?.let {
      RTaddPropertyToAttribute(this, it, ShowParameterInfoTypingHook::priority)
    }
    return ShowParameterInfoTypingHookGeneratedSchema(RTfindAttribute(this,
                                                                      EditorTypingHook::priority)!!.toLong())
  }
}
