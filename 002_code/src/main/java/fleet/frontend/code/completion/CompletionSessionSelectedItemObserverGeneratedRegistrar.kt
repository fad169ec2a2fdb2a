/*
 * Builds the entity schema for CompletionSessionSelectedItemObserver, registering LegacyEntity and
 * the observer interface as superclasses. For each of the two properties, completionSession and
 * selectedItem, it attaches the Kotlin property to an attribute only if a lookup already returns
 * one. It then declares both attributes under their qualified names, and returns a schema object
 * holding their numeric ids. The two attributes get different flag sets: completionSession has
 * three flags set, while selectedItem has none.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CompletionSessionSelectedItemObserverGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CompletionSessionSelectedItemObserver::class)
    // A null lookup skips the attach step quietly, and the declarations below still run.
    RTfindAttribute(this, CompletionSessionSelectedItemObserver::completionSession)?.let {
      RTaddPropertyToAttribute(
        this, it, CompletionSessionSelectedItemObserver::completionSession)
    }
    RTfindAttribute(this, CompletionSessionSelectedItemObserver::selectedItem)?.let {
      RTaddPropertyToAttribute(
        this, it, CompletionSessionSelectedItemObserver::selectedItem)
    }
    RTdeclareAttribute_fnNvajE(this, CompletionSessionSelectedItemObserver::completionSession, "fleet.frontend.code.completion.CompletionSessionSelectedItemObserver/completionSession", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE(this, CompletionSessionSelectedItemObserver::selectedItem, "fleet.frontend.code.completion.CompletionSessionSelectedItemObserver/selectedItem", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // These lookups run after both declarations, so the `!!` expects them to succeed; a null
    // result throws NullPointerException.
    return CompletionSessionSelectedItemObserverGeneratedSchema(
        completionSessionAttr = RTfindAttribute(this, CompletionSessionSelectedItemObserver::completionSession)!!.toLong(), selectedItemAttr = RTfindAttribute(this, CompletionSessionSelectedItemObserver::selectedItem)!!.toLong())
  }
}
