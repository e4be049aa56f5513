/*
 * Carries license data to API clients. Jackson omits null fields, so each constructor's output
 * shows only the fields it fills. Each constructor fills a different subset: timing data, a metric
 * value with its unit, or full server details. The static fromEntity reads a LicenseEntity and
 * takes the license edition from the filter, not from the stored row.
 */
package cd.admincenter.license.model;

import cd.admincenter.license.entity.LicenseEntity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class LicenseSummaryModel {
	private Long id;

	/**
	 * No constructor or fromEntity sets licenseId; only setLicenseId fills it.
	 */
	private Integer licenseId;

	private Long serverId;

	private String os;

	private String envType;

	private String hostName;

	private String version;

	private Integer pvuMsu;

	private Integer maxSession;

	private Integer frequency;

	private Date metricDate;

	private String licenseEdition;

	private String serverName;

	private Integer totalSession;

	private Date lastSessionReached;

	private Integer partner;


	/**
	 * unit and metricValue are filled only by the seven-argument constructor or their setters.
	 */
	private String unit;

	private Integer metricValue;

	/**
	 * Fills just id, maxSession, frequency and metricDate; with NON_NULL the JSON holds those four
	 * keys at most.
	 */
	public LicenseSummaryModel(Long id, Integer maxSession, Integer frequency, Date metricDate) {
		super();
		this.id = id;
		this.maxSession = maxSession;
		this.frequency = frequency;
		this.metricDate = metricDate;
	}

	/**
	 * Metric value paired with its unit for one server; no session or date fields are set.
	 */
	public LicenseSummaryModel(Long id, String envType, Integer metricValue, String licenseEdition, String serverName, Long serverId, String unit) {
		super();
		this.id = id;
		this.envType = envType;
		this.metricValue = metricValue;
		this.licenseEdition = licenseEdition;
		this.serverName = serverName;
		this.serverId = serverId;
		this.unit = unit;
	}

	/**
	 * Full server details without totalSession; the argument order must match exactly, since many
	 * neighbouring parameters share types.
	 */
	public LicenseSummaryModel(Long id, String os, String envType, String hostName, String version, Integer pvuMsu, Integer maxSession, Integer frequency, Date metricDate, String licenseEdition, String serverName, Date lastSessionReached, Integer partner, Long serverId) {
		super();
		this.id = id;
		this.os = os;
		this.envType = envType;
		this.hostName = hostName;
		this.version = version;
		this.pvuMsu = pvuMsu;
		this.maxSession = maxSession;
		this.frequency = frequency;
		this.metricDate = metricDate;
		this.licenseEdition = licenseEdition;
		this.serverName = serverName;
		this.lastSessionReached = lastSessionReached;
		this.partner = partner;
		this.serverId = serverId;
	}

	/**
	 * Same as the fourteen-argument form plus totalSession, placed between serverName and
	 * lastSessionReached; a call with fourteen arguments selects the constructor above instead.
	 */
	public LicenseSummaryModel(Long id, String os, String envType, String hostName, String version, Integer pvuMsu, Integer maxSession, Integer frequency, Date metricDate, String licenseEdition, String serverName, Integer totalSession, Date lastSessionReached, Integer partner, Long serverId) {
		super();
		this.id = id;
		this.os = os;
		this.envType = envType;
		this.hostName = hostName;
		this.version = version;
		this.pvuMsu = pvuMsu;
		this.maxSession = maxSession;
		this.frequency = frequency;
		this.metricDate = metricDate;
		this.licenseEdition = licenseEdition;
		this.serverName = serverName;
		this.totalSession = totalSession;
		this.lastSessionReached = lastSessionReached;
		this.partner = partner;
		this.serverId = serverId;
	}

	/**
	 * No-argument constructor used by fromEntity and needed by Jackson to build an instance before
	 * calling setters.
	 */
	public LicenseSummaryModel() {}
	
	

	public Integer getMetricValue() {
		return metricValue;
	}

	public void setMetricValue(Integer metricValue) {
		this.metricValue = metricValue;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(Integer licenseId) {
		this.licenseId = licenseId;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getEnvType() {
		return envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
	
	public Integer getMaxSession() {
		return maxSession;
	}

	public void setMaxSession(Integer maxSession) {
		this.maxSession = maxSession;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public String getLicenseEdition() {
		return licenseEdition;
	}

	public void setLicenseEdition(String licenseEdition) {
		this.licenseEdition = licenseEdition;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public Integer getTotalSession() {
		return totalSession;
	}

	public void setTotalSession(Integer totalSession) {
		this.totalSession = totalSession;
	}

	public Date getLastSessionReached() {
		return lastSessionReached;
	}

	public void setLastSessionReached(Date lastSessionReached) {
		this.lastSessionReached = lastSessionReached;
	}

	public Integer getPartner() {
		return partner;
	}

	public void setPartner(Integer partner) {
		this.partner = partner;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getPvuMsu() {
		return pvuMsu;
	}

	public void setPvuMsu(Integer pvuMsu) {
		this.pvuMsu = pvuMsu;
	}
	
	public Date getMetricDate() {
		return metricDate;
	}

	public void setMetricDate(Date metricDate) {
		this.metricDate = metricDate;
	}

	/**
	 * Builds a response row from a stored entity. A null filter model throws NullPointerException
	 * at the edition copy. The entity's usage, partner, lastSessionReached and totalSession are
	 * not carried over.
	 */
	public static LicenseSummaryModel fromEntity(LicenseEntity entity, LicenseFilterModel model) {
		LicenseSummaryModel response = new LicenseSummaryModel();
		response.setId(entity.getId());
		response.setMetricDate(entity.getMetricDate());
		response.setEnvType(entity.getEnvType());
		// Edition comes from the filter, so every row built with one filter reports the requested
		// edition rather than the entity's stored value; a null filter edition leaves the field
		// out of the JSON.
		response.setLicenseEdition(model.getLicenseEdition());
		
		// Null is checked before the 0 comparison because of unboxing; a stored 0 leaves frequency
		// null, and NON_NULL then drops the key.
		if (entity.getFrequency() != null && entity.getFrequency() != 0) {
			response.setFrequency(entity.getFrequency());
		}
		// The entity's maxSimultaneousSession becomes maxSession here.
		response.setMaxSession(entity.getMaxSimultaneousSession());
		
		if (entity.getPvuMsu() != null && entity.getPvuMsu() != 0) {
			response.setPvuMsu(entity.getPvuMsu());
		}
		response.setServerId(entity.getServerId());
		return response;
	}

}
