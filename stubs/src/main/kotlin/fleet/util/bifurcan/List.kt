// Stand-in for the host's name for the persistent list of the bifurcan library (fleet.util.bifurcan.List).
package fleet.util.bifurcan

typealias List<V> = io.lacuna.bifurcan.List<V>
