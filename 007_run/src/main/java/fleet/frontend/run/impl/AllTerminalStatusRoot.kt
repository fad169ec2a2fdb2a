/*
 * Holds a mutable reference to the status entity's root property, for reading or setting it
 * reflectively.
 */
package fleet.frontend.run.impl

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import kotlin.reflect.KMutableProperty1

internal val allTerminalStatusRoot: KMutableProperty1<SharedProjectRootStatusEntity, SharedProjectRootEntity> = SharedProjectRootStatusEntity::root
