/*
 * Property reference reading the projectRootService of a SharedProjectRootStatusEntity.
 */
package fleet.frontend.run.api

import fleet.common.fs.SharedProjectRootStatusEntity

private val projectRootServiceRef = SharedProjectRootStatusEntity::projectRootService
