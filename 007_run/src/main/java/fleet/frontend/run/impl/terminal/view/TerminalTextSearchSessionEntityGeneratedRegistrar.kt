/*
 * Registers the terminal text search session entity with a SchemaBuilder and returns a factory
 * that holds its attribute ids. It first names the chain of supertypes. For each inherited or own
 * attribute the builder already knows, it binds the matching TerminalTextSearchSessionEntity
 * property to that attribute. It then declares the entity's own outputHolderEntity attribute, and
 * finally looks up all ten attributes again and packs their ids as Long values into
 * TerminalTextSearchSessionEntityGeneratedSchema.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor

import fleet.frontend.editor.BaseTextSearch
import fleet.frontend.editor.TextSearchSessionEntity

@Suppress(names = arrayOf("DEPRECATION", "KotlinRedundantDiagnosticSuppress", "RemoveRedundantQualifierName", "UNCHECKED_CAST"))
object TerminalTextSearchSessionEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are passed from the most general, LegacyEntity, down to the concrete entity
    // class.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BaseTextSearch::class)
    RTsuperclass(this, TextSearchSessionEntity::class)
    RTsuperclass(this, TerminalTextSearchSessionEntity::class)
    // RTfindAttribute yields null when the builder has no attribute for the property, and the let
    // then skips the binding instead of failing, so this step runs whether or not
    // outputHolderEntity has been declared yet.
    RTfindAttribute(this, TerminalTextSearchSessionEntity::outputHolderEntity)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::outputHolderEntity)
    }
    // Inherited attributes are looked up through the supertype property that declares them,
    // BaseTextSearch or TextSearchSessionEntity, and bound to the property of the same name on
    // this entity.
    RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::currentQueryInHistory)
    }
    RTfindAttribute(this, TextSearchSessionEntity::findInputData)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::findInputData)
    }
    RTfindAttribute(this, TextSearchSessionEntity::intervals)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::intervals)
    }
    RTfindAttribute(this, TextSearchSessionEntity::mode)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::mode)
    }
    RTfindAttribute(this, BaseTextSearch::query)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::query)
    }
    RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::rangeThreshold)
    }
    RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::replaceInputData)
    }
    RTfindAttribute(this, TextSearchSessionEntity::searchStatus)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::searchStatus)
    }
    RTfindAttribute(this, TextSearchSessionEntity::totalCount)?.let {
      RTaddPropertyToAttribute(this, it, TerminalTextSearchSessionEntity::totalCount)
    }
    // Declares the entity's own attribute under its fully qualified name, with the eight flags
    // passed unchanged to RTSchemaConstructor; this must come before the lookups below, which
    // require the attribute to exist.
    RTdeclareAttribute_fnNvajE(this, TerminalTextSearchSessionEntity::outputHolderEntity,
                               "fleet.frontend.run.impl.terminal.view.TerminalTextSearchSessionEntity/outputHolderEntity",
                               RTSchemaConstructor(false, true, false, false, false,
                                                   true, true, false))
    // Every lookup here uses !!, so any attribute the builder cannot find throws a
    // NullPointerException and aborts registration. The argument order must match the schema class
    // constructor, with the inherited attributes first and outputHolderEntity last.
    return TerminalTextSearchSessionEntityGeneratedSchema(RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)!!.toLong(),
                                                          RTfindAttribute(this, BaseTextSearch::query)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::findInputData)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::intervals)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::mode)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::searchStatus)!!.toLong(),
                                                          RTfindAttribute(this, TextSearchSessionEntity::totalCount)!!.toLong(),
                                                          RTfindAttribute(this, TerminalTextSearchSessionEntity::outputHolderEntity)!!.toLong())
  }
}
