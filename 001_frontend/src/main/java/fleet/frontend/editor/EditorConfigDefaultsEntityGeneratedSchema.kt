/*
 * Holds both attribute ids and builds entity implementations from an eid and an initialized flag,
 * passing itself along.
 */
package fleet.frontend.editor

public class EditorConfigDefaultsEntityGeneratedSchema(public val editorConfigAttr: Long,
    public val mediaTypeAttr: Long) : com.jetbrains.rhizomedb.impl.EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): com.jetbrains.rhizomedb.Entity = fleet.frontend.editor.EditorConfigDefaultsEntityGeneratedImpl(eid, initialized, this)
}
