// Stand-in for the host's fleet.dock.connectors.region.Regions: the regions the services of the product may be
// reached in, with the name shown and the id stored.
package fleet.dock.connectors.region

data class Region(val externalId: String, val displayName: String)

object Regions {
  val notSet = Region("notSet", "Not Set")
  val china = Region("china", "China")
  val all: List<Region> = listOf(notSet, china)
}
