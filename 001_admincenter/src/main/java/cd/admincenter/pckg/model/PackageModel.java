/*
 * Carries package data between the REST layer and PackageEntity. Jackson maps the fields to JSON
 * names, bean validation checks the free-text fields, and two factory methods build either a full
 * or a reduced copy from an entity. Because null fields are left out of the JSON, the reduced copy
 * serializes as just id, name and uploadedDate. The modifierId property is not stored but is
 * computed on each read from the two timestamps.
 */
package cd.admincenter.pckg.model;

import cd.admincenter.pckg.entity.PackageEntity;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvirel.model.VersionInfoModel;

import io.swagger.annotations.ApiModelProperty;

import java.time.ZonedDateTime;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.URL;
import org.springframework.web.multipart.MultipartFile;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackageModel {

	@JsonProperty("id")
	private Long id;

	/**
	 * Holds the uploaded file on input; neither the constructor nor the factories set it, so it is
	 * null on models built from entities.
	 */
	@JsonProperty("file")
	@ApiModelProperty("FilePath of the Package")
	private MultipartFile file;

	/**
	 * Hidden from the API docs and never filled by the factories or the constructor.
	 */
	@ApiModelProperty(value = "", hidden = true)
	private String uploadDir;

	@JsonProperty("name")
	@ApiModelProperty("Name of the Package")
	private String name;

	/**
	 * Validation fails with ACBV021E above 300 characters and with ACBV020E when the value is not
	 * a URL.
	 */
	@JsonProperty("releaseNotesUrl")
	@ApiModelProperty("Release notes of url")
	@Size(max = 300, message = "ACBV021E")
	@URL(message = "ACBV020E")
	private String releaseNotesUrl;

	@JsonProperty("description")
	@ApiModelProperty("Description of package")
	@Size(max = 300, message = "ACBV021E")
	private String description;

	@JsonProperty("os")
	@ApiModelProperty(value = "OS", hidden = true)
	private String os;

	@JsonProperty("architecture")
	private String architecture;

	@JsonProperty("modifiedBy")
	private String modifiedBy;

	/**
	 * Exposed as uploadedBy, and createdDate below as uploadedDate, so these JSON names differ
	 * from the field names.
	 */
	@JsonProperty("uploadedBy")
	private String createdBy;

	@JsonProperty("uploadedDate")
	private ZonedDateTime createdDate;

	@JsonProperty("modifiedDate")
	private ZonedDateTime modifiedDate;

	@JsonProperty("version")
	private String version;

	/**
	 * Hidden from the API docs and left null by both factories and the constructor.
	 */
	@ApiModelProperty(value = "", hidden = true)
	private VersionInfoModel versionInfoModel;

	@JsonProperty("platform")
	private String platform;

	/**
	 * Arguments are positional and start with version, not id, so callers must match this order
	 * exactly; file, uploadDir and versionInfoModel stay null.
	 */
	public PackageModel(String version, Long id, String name, String os, String architecture, String platform,
			String description, String releaseNotesUrl, String modifiedBy, String createdBy, ZonedDateTime createdDate,
			ZonedDateTime modifiedDate) {
		this.version = version;
		this.id = id;
		this.name = name;
		this.os = os;
		this.architecture = architecture;
		this.platform = platform;
		this.description = description;
		this.releaseNotesUrl = releaseNotesUrl;
		this.modifiedBy = modifiedBy;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
	}

	public PackageModel() {
	}

	/**
	 * Copies the entity's attributes, taking version from getFullVersion; a null entity throws
	 * NullPointerException on the first getter call.
	 */
	public static PackageModel fromEntity(PackageEntity entity) {
		PackageModel model = new PackageModel();
		model.setDescription(entity.getDescription());
		model.setReleaseNotesUrl(entity.getReleaseNotesUrl());
		model.setVersion(entity.getFullVersion());
		model.setPlatform(entity.getPlatform());
		model.setId(entity.getId());
		model.setArchitecture(entity.getArchitecture());
		model.setName(entity.getName());
		model.setModifiedby(entity.getModifiedby());
		model.setCreatedBy(entity.getCreatedBy());
		model.setCreatedDate(entity.getCreatedDate());
		model.setModifiedDate(entity.getModifiedDate());
		model.setOs(entity.getOs());
		return model;
	}

	/**
	 * Fills only id, name and createdDate; all other fields stay null and are dropped from the
	 * JSON.
	 */
	public static PackageModel fromEntityFilteredData(PackageEntity entity) {
		PackageModel model = new PackageModel();
		model.setId(entity.getId());
		model.setName(entity.getName());
		model.setCreatedDate(entity.getCreatedDate());
		return model;
	}

	public VersionInfoModel getVersionInfoModel() {
		return versionInfoModel;
	}

	public void setVersionInfoModel(VersionInfoModel versionInfoModel) {
		this.versionInfoModel = versionInfoModel;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	/**
	 * Accessors are spelled modifiedby, which differs in case from the modifiedBy field and its
	 * JSON name.
	 */
	public String getModifiedby() {
		return modifiedBy;
	}

	public void setModifiedby(String modifiedby) {
		this.modifiedBy = modifiedby;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public ZonedDateTime getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(ZonedDateTime createdDate) {
		this.createdDate = createdDate;
	}

	public ZonedDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(ZonedDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReleaseNotesUrl() {
		return releaseNotesUrl;
	}

	public void setReleaseNotesUrl(String releaseNotesUrl) {
		this.releaseNotesUrl = releaseNotesUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUploadDir() {
		return uploadDir;
	}

	public void setUploadDir(String uploadDir) {
		this.uploadDir = uploadDir;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Serialized as modifierId and recomputed on each read by PackageEntity.calculateModifierId
	 * from the modified and created timestamps, so it has neither a field nor a setter.
	 */
	@JsonGetter
	public String getModifierId() {
		return PackageEntity.calculateModifierId(modifiedDate, createdDate);
	}

}
