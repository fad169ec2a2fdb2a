package fleet.frontend.ui.internal.inspector

import org.jetbrains.skia.impl.Stats

/** The drawing library's allocation counts per class, sorted by class name (what the Skiko stats tab lists). */
internal fun collectStat(): List<Pair<String, Int>> =
  Stats.allocated.toList().sortedBy { it.first }
