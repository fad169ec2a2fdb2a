/*
 * Factory holding the four attribute ids for InlineCompletionRequestEntity; create wraps an entity
 * id in InlineCompletionRequestEntityGeneratedImpl and passes this schema, so every entity it
 * makes shares these ids.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class InlineCompletionRequestEntityGeneratedSchema(editorAttr: Long, invocationEndAnchorAttr: Long, invocationLinePrefixAttr: Long, invocationStartAnchorAttr: Long) : EntityFactory {
  public val editorAttr: Long = editorAttr

  public val invocationEndAnchorAttr: Long = invocationEndAnchorAttr

  public val invocationLinePrefixAttr: Long = invocationLinePrefixAttr

  public val invocationStartAnchorAttr: Long = invocationStartAnchorAttr

  public override fun create(eid: Int, initialized: Boolean): Entity {
    return InlineCompletionRequestEntityGeneratedImpl(eid, initialized, this)
  }
}
