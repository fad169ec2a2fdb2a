/*
 * Holds the transformer attribute id and creates CaretStyleTransformerEntityGeneratedImpl for each
 * entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class CaretStyleTransformerEntityGeneratedSchema(public val transformerAttr: Long) : EntityFactory
            {
    override fun create(id: Int, initialized: Boolean): Entity =
        CaretStyleTransformerEntityGeneratedImpl(id, initialized, this)
}
