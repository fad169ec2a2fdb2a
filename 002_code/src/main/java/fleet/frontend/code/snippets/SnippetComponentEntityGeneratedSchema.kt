/*
 * Holds the attribute id of each of the twelve SnippetComponentEntity properties, as
 * SnippetComponentEntityGeneratedRegistrar found them, and acts as the entity's factory: create
 * wraps an entity id in an implementation that reads and writes through these ids.
 */
package fleet.frontend.code.snippets

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SnippetComponentEntityGeneratedSchema(
  public val editorAttr: Long,
  public val currentPlaceholderIndexAttr: Long,
  public val availablePlaceholderIndicesAttr: Long,
  public val backendOptionsAttr: Long,
  public val originalCaretsAttr: Long,
  public val primaryCaretIdAttr: Long,
  public val snippetIntervalsAttr: Long,
  public val currentPlaceholdersAttr: Long,
  public val borderMarkupIntervalsAttr: Long,
  public val emptyPlaceholderIntervalsAttr: Long,
  public val availableChoicesAttr: Long,
  public val capturedAtAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: kotlin.Boolean): Entity =
      SnippetComponentEntityGeneratedImpl(eid, initialized, this)
}
