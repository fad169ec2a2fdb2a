/*
 * Holds the resolved attribute ids for AboutDialogEntity and acts as its EntityFactory.
 */
package fleet.frontend.ui.about

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class AboutDialogEntityGeneratedSchema(
    public val focusCounterAttr: Long,
    public val parentAttr: Long,
    public val useCounterAttr: Long,
    public val closeOnAttr: Long,
    public val defaultActionAttr: Long,
    public val focusPolicyAttr: Long,
) : EntityFactory {
    /**
     * Passes itself to each new instance, so every entity it creates reads and writes through the
     * same attribute ids.
     */
    public override fun create(eid: Int, initialized: Boolean): Entity =
        fleet.frontend.ui.about.AboutDialogEntityGeneratedImpl(eid, initialized, this)
}
