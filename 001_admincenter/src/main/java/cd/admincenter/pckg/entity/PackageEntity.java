/*
 * Builds and maps package rows. fromModelSchdulr reads a scanned file from disk and fills the
 * version columns from version data parsed beforehand. It sets createdDate and logicallyDeleted;
 * it leaves createdBy, the modified fields and the id unset, and the id is assigned on persist.
 * The audit hooks return the fixed name "Package", no per-property changes and
 * AuditPostProcessorImpl.
 */
package cd.admincenter.pckg.entity;

import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.pckg.model.PackageModel;

import com.garvirel.model.VersionInfoModel;
import com.garvirel.util.VersionCalculation;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Row of CC_PACKAGE: one package file of the packages directory, with the version, OS, platform
 * and architecture read from its name and the checksum of its content. Rows are soft-deleted
 * (LOGICALLY_DELETED 1) while their file is gone.
 */
@Entity
@Table(name = "CC_PACKAGE")
public class PackageEntity extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is drawn from the CC_PACKAGE_SEQ row of CC_SEQUENCE, advanced by one per insert, and
	 * stored in PACKAGE_ID.
	 */
	@Id
	@TableGenerator(name = "package_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_PACKAGE_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "package_gen")
	@Column(name = "PACKAGE_ID")
	private Long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "FILE_PATH")
	private String filePath;

	@Column(name = "CHECKSUM")
	private String checksum;

	@Column(name = "OS")
	private String os;

	@Column(name = "PLATFORM")
	private String platform;

	@Column(name = "ARCHITECTURE")
	private String architecture;

	/**
	 * The four numeric version parts. fullVersion and lngVersion below are derived from them
	 * together with IFIX.
	 */
	@Column(name = "V_VERSION")
	private Integer vVersion;

	@Column(name = "R_VERSION")
	private Integer rVersion;

	@Column(name = "M_VERSION")
	private Integer mVersion;

	@Column(name = "F_VERSION")
	private Integer fVersion;

	@Column(name = "IFIX")
	private String iFix;

	@Column(name = "FULL_VERSION")
	private String fullVersion;

	/**
	 * A single number computed by VersionCalculation.getVersion from all the parts and the OS,
	 * unlike fullVersion, which is text.
	 */
	@Column(name = "LNG_VERSION")
	private Long lngVersion;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "RELEASE_NOTES_URL")
	private String releaseNotesUrl;

	@Column(name = "CREATED_BY")
	private String createdBy;

	@Column(name = "CREATED_DATE")
	private ZonedDateTime createdDate;

	@Column(name = "MODIFIED_BY")
	private String modifiedby;

	@Column(name = "MODIFIED_DATE")
	private ZonedDateTime modifiedDate;

	/**
	 * 0 for a row created by fromModelSchdulr; setLogicallyDeleted is the only setter that changes
	 * it afterwards.
	 */
	@Column(name = "LOGICALLY_DELETED")
	private Integer logicallyDeleted;

	/**
	 * Row for the scanned file named by the model's uploadDir inside directory. The model must
	 * carry the version information parsed from that name. The name is the file name without its
	 * extension; the checksum is the SHA-256 of the content.
	 */
	public static PackageEntity fromModelSchdulr(PackageModel model, String directory) throws IOException {
		// The stored file name is resolved against directory. If directory is relative, filePath
		// below depends on the working directory, because getAbsolutePath resolves against it.
		File file = new File(directory, model.getUploadDir());
		VersionInfoModel vi = model.getVersionInfoModel();
		PackageEntity entity = new PackageEntity();
		// Guava drops only the last extension: "pkg-6.1.tar.gz" becomes "pkg-6.1.tar".
		entity.name = Files.getNameWithoutExtension(file.getName());
		entity.filePath = file.getAbsolutePath();
		// Reads the whole file to hash it and gives lowercase hex SHA-256, 64 characters long. An
		// unreadable file throws IOException before the entity is returned.
		entity.checksum = Files.asByteSource(file).hash(Hashing.sha256()).toString();
		entity.os = vi.getOs();
		entity.platform = vi.getPlatform();
		entity.architecture = vi.getArchitecture();
		entity.vVersion = vi.getvVersion();
		entity.rVersion = vi.getrVersion();
		entity.mVersion = vi.getmVersion();
		entity.fVersion = vi.getfVersion();
		entity.iFix = vi.getiFixVersion();
		entity.fullVersion = vi.getvVersion() + "." + vi.getrVersion() + "." + vi.getmVersion() + "." + vi.getfVersion()
				+ (vi.getiFixVersion() != null ? "_" + vi.getiFixVersion() : "");
		// Uses the same parts as fullVersion plus the OS, so the OS affects this number but not
		// the text version.
		entity.lngVersion = VersionCalculation.getVersion(vi.getvVersion(), vi.getrVersion(), vi.getmVersion(),
				vi.getfVersion(), vi.getiFixVersion(), vi.getOs());
		entity.description = model.getDescription();
		entity.releaseNotesUrl = model.getReleaseNotesUrl();
		// The creation time is always UTC, whatever the default zone of the running JVM.
		entity.createdDate = ZonedDateTime.now(ZoneId.of("UTC"));
		entity.logicallyDeleted = 0;
		return entity;
	}

	/**
	 * Nano-of-second of the last change (of the creation if never modified), as servers and jobs
	 * use it; null without a date.
	 */
	public static String calculateModifierId(ZonedDateTime modified, ZonedDateTime created) {
		// Falls back to the creation date when the row was never modified. Example: a change at
		// 10:15:30.123456789 gives "123456789", whole seconds give "0", and two null dates give
		// null. Only the fraction of a second is used, so two times with the same fraction give
		// the same id.
		ZonedDateTime date = modified != null ? modified : created;
		return date != null ? String.valueOf(date.getNano()) : null;
	}

	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldEntity) {
		// Returns a new empty set on every call, so package changes add no per-property entries to
		// an audit log.
		return new HashSet<>();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAuditEntityName() {
		return "Package";
	}

	@Override
	public Class getAuditLogProcessor() {
		// A raw Class, as the overridden signature declares; this is the processor class handed to
		// auditing for package rows.
		return AuditPostProcessorImpl.class;
	}

	/**
	 * The version as listed: v.r.m.f with the fix appended.
	 */
	public String getVersion() {
		return fullVersion;
	}

	public String getFullVersion() {
		return fullVersion;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getOs() {
		return os;
	}

	public String getPlatform() {
		return platform;
	}

	public String getArchitecture() {
		return architecture;
	}

	public Long getLngVersion() {
		return lngVersion;
	}

	public String getDescription() {
		return description;
	}

	public String getReleaseNotesUrl() {
		return releaseNotesUrl;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public ZonedDateTime getCreatedDate() {
		return createdDate;
	}

	public String getModifiedby() {
		return modifiedby;
	}

	public ZonedDateTime getModifiedDate() {
		return modifiedDate;
	}

	public Integer getLogicallyDeleted() {
		return logicallyDeleted;
	}

	public void setLogicallyDeleted(Integer logicallyDeleted) {
		this.logicallyDeleted = logicallyDeleted;
	}
}
