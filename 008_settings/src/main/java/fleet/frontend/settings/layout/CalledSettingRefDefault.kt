/*
 * Zero-argument supplier returning null as the initial optional string value.
 */
package fleet.frontend.settings.layout

private object CalledSettingRefDefault : () -> String? {
  override fun invoke(): String? {
    return null
  }
}
