/*
 * JPA entity for a license metric row in CD_LICENSE_DATA, with ids taken from a table-backed
 * sequence. The static toEntity copies a LicenseSummaryModel into a new instance. It leaves
 * frequency and pvuMsu null when the model holds null or zero. Several Java field names differ
 * from their columns: envType is stored in LICENSE_TYPE, licenseEdition in LICENSE_ENVIRONMENT,
 * usage in RAW_STAT_RECORD and partner in NUMBER_OF_PARTNERS.
 */
package cd.admincenter.license.entity;

import cd.admincenter.license.model.LicenseSummaryModel;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.validation.constraints.NotNull;

/**
 * At class level, NON_DEFAULT drops each property whose value equals that of a freshly constructed
 * instance; every field here starts null, so unset fields are left out of the JSON.
 */
@Entity
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Table(name = "CD_LICENSE_DATA")
public class LicenseEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The generator reads and bumps NEXT_VALUE in the CC_SEQUENCE row whose SEQUENCE_NAME is
	 * CD_LICENSE_SEQ; allocationSize 1 means every insert takes one value with no block cached in
	 * memory.
	 */
	@Id
	@TableGenerator(name = "license_gen", 
		table = "CC_SEQUENCE", 
		pkColumnName = "SEQUENCE_NAME", 
		pkColumnValue = "CD_LICENSE_SEQ", 
		valueColumnName = "NEXT_VALUE", 
		allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "license_gen")
	@NotNull(message = "ACBV002E")
	@Column(name = "CD_LICENSE_DATA_ID")
	private Long id;
	
	@Column(name = "LICENSE_TYPE")
	private String envType;
	
	@Column(name = "SERVER_ID")
	private Long serverId;
	
	@Column(name = "LICENSE_ENVIRONMENT")
	private String licenseEdition;
	
	/**
	 * hidden=true keeps this property out of the generated Swagger model while JPA still maps the
	 * column.
	 */
	@ApiModelProperty(value="PVU_MSU", hidden=true)
	@Column(name = "PVU_MSU")
	private Integer pvuMsu;
	
	@ApiModelProperty(value="MAX_SIMULTANEOUS_SESSION", hidden=true)
	@Column(name = "MAX_SIMULTANEOUS_SESSION")
	private Integer maxSimultaneousSession;
	
	@Column(name = "FREQUENCY")
	private Integer frequency;
	
	/**
	 * Holds the text of RAW_STAT_RECORD; neither toEntity nor LicenseSummaryModel.fromEntity
	 * copies it.
	 */
	@ApiModelProperty(value="RAW_STAT_RECORD", hidden=true)
	@Column(name = "RAW_STAT_RECORD")
	private String usage;
	
	@Column(name = "METRIC_DATE")
	private Date metricDate;
	
	@Column(name = "NUMBER_OF_PARTNERS")
	private Integer partner;
	
	@ApiModelProperty(value="last_session_reached", hidden=true)
	@Column(name = "MAX_SESSION_AT")
	private Date lastSessionReached;
	
	@ApiModelProperty(value="total_session", hidden=true)
	@Column(name = "TOTAL_SESSION_SERVERED")
	private Integer totalSession;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLicenseEdition() {
		return licenseEdition;
	}

	public void setLicenseEdition(String licenseEdition) {
		this.licenseEdition = licenseEdition;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public String getEnvType() {
		return envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	public Integer getPvuMsu() {
		return pvuMsu;
	}

	public void setPvuMsu(Integer pvuMsu) {
		this.pvuMsu = pvuMsu;
	}

	public Integer getMaxSimultaneousSession() {
		return maxSimultaneousSession;
	}

	public void setMaxSimultaneousSession(Integer maxSimultaneousSession) {
		this.maxSimultaneousSession = maxSimultaneousSession;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}
	
	public Date getMetricDate() {
		return metricDate;
	}

	public void setMetricDate(Date metricDate) {
		this.metricDate = metricDate;
	}

	public Integer getPartner() {
		return partner;
	}

	public void setPartner(Integer partner) {
		this.partner = partner;
	}
	
	public Date getLastSessionReached() {
		return lastSessionReached;
	}

	public void setLastSessionReached(Date lastSessionReached) {
		this.lastSessionReached = lastSessionReached;
	}

	public Integer getTotalSession() {
		return totalSession;
	}

	public void setTotalSession(Integer totalSession) {
		this.totalSession = totalSession;
	}
	
	/**
	 * Builds an unsaved entity from the model field by field, so the caller decides whether to
	 * persist it; usage, partner, lastSessionReached and totalSession are not copied and stay
	 * null.
	 */
	public static LicenseEntity toEntity(LicenseSummaryModel model) {
		LicenseEntity response = new LicenseEntity();
		
		response.setId(model.getId());
		response.setMetricDate(model.getMetricDate());
		response.setEnvType(model.getEnvType());
		response.setLicenseEdition(model.getLicenseEdition());
		
		// The null check comes first because the comparison with 0 unboxes the Integer; a
		// frequency of 0 and a missing one both end up null, while 15 is stored as 15.
		if (model.getFrequency() != null && model.getFrequency() != 0) {
			response.setFrequency(model.getFrequency());
		}
		
		// Copied without a check, so a null or 0 maxSession reaches the entity as it is.
		response.setMaxSimultaneousSession(model.getMaxSession());
		
		if (model.getPvuMsu() != null && model.getPvuMsu() != 0) {
			response.setPvuMsu(model.getPvuMsu());
		}
		response.setServerId(model.getServerId());
		return response;
	}

}
