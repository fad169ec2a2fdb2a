package fleet.frontend.ui.fus

import fleet.reporting.fus.api.FusApi

// Fallback used when no FusApi has been provided for LocalFusApiNoria.
private object LocalFusApiNoriaDefault : () -> FusApi {
  /**
   * error() throws IllegalStateException, so a missing provider fails at first use.
   */
  override fun invoke(): FusApi = error("LocalFusApiNoria is not provided")
}
