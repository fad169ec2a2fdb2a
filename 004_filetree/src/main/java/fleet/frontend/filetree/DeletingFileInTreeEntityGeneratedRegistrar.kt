/*
 * Builds the schema for DeletingFileInTreeEntity. It first records the two supertypes. It then
 * binds each property to an attribute if one is already found, and declares both attributes under
 * their fully qualified names with their flag lists. Last, it looks both ids up again and wraps
 * them in the factory that creates entity instances.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import fleet.frontend.filetree.fsentry.internal.FSEntry
import kotlinx.coroutines.Job

public object DeletingFileInTreeEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
  	RTsuperclass(this, LegacyEntity::class);
  	RTsuperclass(this, DeletingFileInTreeEntity::class);
  	val fsEntryRTA = RTfindAttribute(this, DeletingFileInTreeEntity::fsEntry);
  	// Only an attribute that lookup already finds gets this property attached. A null result skips
  	// the step and leaves the declaration below to handle it.
  	if(fsEntryRTA != null) {
  		RTaddPropertyToAttribute(this, fsEntryRTA, DeletingFileInTreeEntity::fsEntry);
  	}
  	val jobRTA = RTfindAttribute(this, DeletingFileInTreeEntity::job);
  	if(jobRTA != null) {
  		RTaddPropertyToAttribute(this, jobRTA, DeletingFileInTreeEntity::job);
  	}
  	// The two flag lists differ, so fsEntry and job are stored with different attribute settings.
  	RTdeclareAttribute<FSEntry, Any>(this, DeletingFileInTreeEntity::fsEntry, "fleet.frontend.filetree.DeletingFileInTreeEntity/fsEntry", RTSchemaConstructor(false, true, false, true, false, true, true, false));
  	RTdeclareAttribute<Job, Any>(this, DeletingFileInTreeEntity::job, "fleet.frontend.filetree.DeletingFileInTreeEntity/job", RTSchemaConstructor(false, false, false, false, false, false, true, false));
  	// Both lookups come after the declarations above; the !! throws if either attribute still
  	// cannot be found.
  	return DeletingFileInTreeEntityGeneratedSchema(
  		RTfindAttribute(this, DeletingFileInTreeEntity::fsEntry)!!.toLong(),
  		RTfindAttribute(this, DeletingFileInTreeEntity::job)!!.toLong()
  	);
  }
}
