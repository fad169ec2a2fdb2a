/*
 * Replaces any previous AltEnterEntity with the stored ProblemsAltEnterEntity, ignoring the
 * previous value.
 */
package fleet.frontend.code.daemon.ui

private class AltEnterEntityProvider(private val altEnterEntity: ProblemsAltEnterEntity) : (AltEnterEntity?) -> AltEnterEntity? {
  override fun invoke(prev: AltEnterEntity?): AltEnterEntity? {
    return altEnterEntity
  }
}
