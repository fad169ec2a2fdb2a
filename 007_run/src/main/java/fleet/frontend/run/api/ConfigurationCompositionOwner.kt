/*
 * Exposes ConfigurationComposition's owner property as a reusable property reference.
 */
package fleet.frontend.run.api

import fleet.common.run.impl.ConfigurationComposition

internal val configurationCompositionOwner = ConfigurationComposition::owner
