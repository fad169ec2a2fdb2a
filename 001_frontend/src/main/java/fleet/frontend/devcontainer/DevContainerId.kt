/*
 * Identifies a container by name and id, or by image name alone.
 */
package fleet.frontend.devcontainer

sealed class DevContainerId(val value: String, val id: String? = null) {
  class Id(name: String, id: String) : DevContainerId(name, id)
  class ImageName(value: String) : DevContainerId(value)
}
