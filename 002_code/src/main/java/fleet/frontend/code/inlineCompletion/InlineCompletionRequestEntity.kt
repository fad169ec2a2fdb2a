/*
 * Rhizomedb entity describing an inline completion request: its editor, start and end anchors of
 * the invocation, and a line-prefix string, with cascade-delete annotations on the editor and both
 * anchors.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

interface InlineCompletionRequestEntity : LegacyEntity {
  @CascadeDeleteBy
  public var editor: EditorEntity

  @CascadeDelete
  public var invocationStartAnchor: LocalAnchor

  @CascadeDelete
  public var invocationEndAnchor: LocalAnchor

  public var invocationLinePrefix: String
}
