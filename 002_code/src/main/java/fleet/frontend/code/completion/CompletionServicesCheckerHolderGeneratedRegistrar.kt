/*
 * Registers the schema for CompletionServicesCheckerHolder. It records the supertypes, binds the
 * checker property to an attribute that already exists, and declares the checker attribute under
 * its qualified name. It then returns a schema carrying the attribute id that the implementation
 * uses for every read and write.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CompletionServicesCheckerHolderGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CompletionServicesCheckerHolder::class)
    // The binding happens only when the lookup returns an existing attribute; a null result skips
    // it.
    run {
      val attr = RTfindAttribute(this, CompletionServicesCheckerHolder::checker)
      if (attr != null) RTaddPropertyToAttribute(this, attr, CompletionServicesCheckerHolder::checker)
    }

    // The explicit type argument fixes the value type of the attribute as
    // CompletionServicesChecker, which matches the cast in the getter.
    RTdeclareAttribute<CompletionServicesChecker>(this,
                                                  CompletionServicesCheckerHolder::checker,
                                                  "fleet.frontend.code.completion.CompletionServicesCheckerHolder/checker",
                                                  RTSchemaConstructor(false,
                                                                      false,
                                                                      false,
                                                                      false,
                                                                      false,
                                                                      false,
                                                                      true,
                                                                      false))

    // The lookup relies on the declaration above. A null result throws NullPointerException
    // through the non-null assertion before any factory is returned.
    return CompletionServicesCheckerHolderGeneratedSchema(checkerAttr = RTfindAttribute(this,
                                                                                        CompletionServicesCheckerHolder::checker)!!.toLong())

  }
}
