/*
 * Registers the snippet entity type with the schema builder and returns the factory for its
 * entities. registerSchema makes three passes over the same twelve properties. First it attaches
 * each property to any attribute RTfindAttribute already finds for it. Then it declares an
 * attribute for each property under a name of the form package.Type/property. Finally it looks
 * every attribute up again and collects the ids into a SnippetComponentEntityGeneratedSchema,
 * which serves both as the factory and as the id table that SnippetComponentEntityGeneratedImpl
 * reads and writes through.
 */
package fleet.frontend.code.snippets

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * A single object with no fields of its own; all the state it touches belongs to the SchemaBuilder
 * that registerSchema runs on.
 */
public object SnippetComponentEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Runs with the builder as receiver, and every RT call below takes it as its first argument; the
   * returned schema is the EntityFactory whose create builds SnippetComponentEntityGeneratedImpl
   * instances.
   */
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Records LegacyEntity and then SnippetComponentEntity as supertypes of the type being built,
    // before any attribute is looked up or declared.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SnippetComponentEntity::class)
    // When RTfindAttribute gives null, ?.let skips the link; otherwise the Kotlin property is
    // attached to the attribute found. The same step repeats for each of the twelve properties.
    RTfindAttribute(this, SnippetComponentEntity::editor)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::editor) }
    RTfindAttribute(this, SnippetComponentEntity::currentPlaceholderIndex)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::currentPlaceholderIndex) }
    RTfindAttribute(this, SnippetComponentEntity::availablePlaceholderIndices)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::availablePlaceholderIndices) }
    RTfindAttribute(this, SnippetComponentEntity::backendOptions)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::backendOptions) }
    RTfindAttribute(this, SnippetComponentEntity::originalCarets)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::originalCarets) }
    RTfindAttribute(this, SnippetComponentEntity::primaryCaretId)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::primaryCaretId) }
    RTfindAttribute(this, SnippetComponentEntity::snippetIntervals)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::snippetIntervals) }
    RTfindAttribute(this, SnippetComponentEntity::currentPlaceholders)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::currentPlaceholders) }
    RTfindAttribute(this, SnippetComponentEntity::borderMarkupIntervals)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::borderMarkupIntervals) }
    RTfindAttribute(this, SnippetComponentEntity::emptyPlaceholderIntervals)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::emptyPlaceholderIntervals) }
    RTfindAttribute(this, SnippetComponentEntity::availableChoices)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::availableChoices) }
    RTfindAttribute(this, SnippetComponentEntity::capturedAt)?.let { RTaddPropertyToAttribute(this, it, SnippetComponentEntity::capturedAt) }
    // Each ident is written out as a literal string, so it does not follow a rename of the Kotlin
    // property or a move of the interface. The editor attribute gets a flag set of its own, while
    // the eleven other attributes all share one identical set.
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::editor,
        "fleet.frontend.code.snippets.SnippetComponentEntity/editor", RTSchemaConstructor(false, true, false, false, true, true, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::currentPlaceholderIndex,
        "fleet.frontend.code.snippets.SnippetComponentEntity/currentPlaceholderIndex", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::availablePlaceholderIndices,
        "fleet.frontend.code.snippets.SnippetComponentEntity/availablePlaceholderIndices", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::backendOptions,
        "fleet.frontend.code.snippets.SnippetComponentEntity/backendOptions", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::originalCarets,
        "fleet.frontend.code.snippets.SnippetComponentEntity/originalCarets", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::primaryCaretId,
        "fleet.frontend.code.snippets.SnippetComponentEntity/primaryCaretId", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::snippetIntervals,
        "fleet.frontend.code.snippets.SnippetComponentEntity/snippetIntervals", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::currentPlaceholders,
        "fleet.frontend.code.snippets.SnippetComponentEntity/currentPlaceholders", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::borderMarkupIntervals,
        "fleet.frontend.code.snippets.SnippetComponentEntity/borderMarkupIntervals", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::emptyPlaceholderIntervals,
        "fleet.frontend.code.snippets.SnippetComponentEntity/emptyPlaceholderIntervals", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::availableChoices,
        "fleet.frontend.code.snippets.SnippetComponentEntity/availableChoices", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::capturedAt,
        "fleet.frontend.code.snippets.SnippetComponentEntity/capturedAt", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are passed by position, in the same order as the
    // SnippetComponentEntityGeneratedSchema constructor parameters, so reordering either list
    // would make a getter read another property's attribute. The !! throws a NullPointerException
    // if an attribute still cannot be found after the declarations above, and each id is converted
    // to Long to match the schema's fields.
    return SnippetComponentEntityGeneratedSchema(
        RTfindAttribute(this, SnippetComponentEntity::editor)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::currentPlaceholderIndex)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::availablePlaceholderIndices)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::backendOptions)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::originalCarets)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::primaryCaretId)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::snippetIntervals)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::currentPlaceholders)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::borderMarkupIntervals)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::emptyPlaceholderIntervals)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::availableChoices)!!.toLong(),
        RTfindAttribute(this, SnippetComponentEntity::capturedAt)!!.toLong(),
    )
  }
}
