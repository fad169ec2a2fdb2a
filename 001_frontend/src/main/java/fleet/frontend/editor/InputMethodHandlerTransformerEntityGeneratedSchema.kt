/*
 * Entity factory for InputMethodHandlerTransformerEntity that holds the transformer attribute id
 * and passes itself to each InputMethodHandlerTransformerEntityGeneratedImpl it creates.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class InputMethodHandlerTransformerEntityGeneratedSchema(public val transformerAttr: Long) : EntityFactory
            {
    override fun create(id: Int, initialized: Boolean): Entity =
        InputMethodHandlerTransformerEntityGeneratedImpl(id, initialized, this)
}
