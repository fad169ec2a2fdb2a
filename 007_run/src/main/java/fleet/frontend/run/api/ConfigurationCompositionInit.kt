/*
 * Builds an initializer for a ConfigurationComposition that ties a provided run config to the
 * document owning it.
 */
package fleet.frontend.run.api

import fleet.common.document.DocumentEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.impl.ConfigurationComposition

private fun configurationCompositionInit(config: ProvidedRunConfigEntity, document: DocumentEntity): ConfigurationComposition.() -> Unit {
    return {
        owner = document
        runConfiguration = config
    }
}
