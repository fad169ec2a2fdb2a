package fleet.frontend

import androidx.compose.ui.graphics.Color
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.compose.theme.keys.ThemeKeys
import noria.model.ThemeKey

/** The state of a file in version control, as the file's tab shows it. */
enum class VcsStatus { Unchanged, Modified, Added, Deleted, Unversioned }

/** Tells the version-control state of files; registered as a [VcsStatusProviderEntity]. */
fun interface VcsStatusProvider {
  /** The state of [fileAddress], or null when this provider does not know the file. */
  fun status(fileAddress: FileAddress): VcsStatus?
}

/** The state of [fileAddress] from the first registered provider that knows it; null when none does. */
fun getVcsStatus(fileAddress: FileAddress): VcsStatus? =
  byEntityType(VcsStatusProviderEntity::class).firstNotNullOfOrNull { it.provider.status(fileAddress) }

private val vcsModifiedText: ThemeKey<Color> = ThemeKey("vcsModifiedText", Color(0xFF6897BB))
private val vcsAddedText: ThemeKey<Color> = ThemeKey("vcsAddedText", Color(0xFF629755))
private val vcsDeletedText: ThemeKey<Color> = ThemeKey("vcsDeletedText", Color(0xFF6C6C6C))
private val vcsUnversionedText: ThemeKey<Color> = ThemeKey("vcsUnversionedText", Color(0xFFD1675A))

/** The color of a file name in the state [status]. */
fun statusColor(status: VcsStatus): ThemeKey<Color> = when (status) {
  VcsStatus.Unchanged -> ThemeKeys.textPrimary
  VcsStatus.Modified -> vcsModifiedText
  VcsStatus.Added -> vcsAddedText
  VcsStatus.Deleted -> vcsDeletedText
  VcsStatus.Unversioned -> vcsUnversionedText
}
