/*
 * Holds license usage totals for one environment type and edition. These are a license count,
 * summed usage with its unit, and the historical high with its date. Each constructor fills a
 * different set of these values and leaves the rest null. The Double solo fields can only be set
 * through their setters.
 */
package cd.admincenter.license.model;

import java.util.Date;

public class LicenseUsageCountModel {
	
	private String envType;	
	
	private String licenseEdition;
	
	private Long usage;

	private Long countLicense;

	private Long historicalHighUsage;

	private Date historicalHighUsageDate;
	
	private String unit;
	
	/**
	 * Filled only by the five-argument constructor, separately from the Long historicalHighUsage.
	 */
	private Integer historicalMaxUsage;
	
	/**
	 * No constructor sets usageSolo or historicalHighUsageSolo.
	 */
	private Double usageSolo;
	
	private Double historicalHighUsageSolo;
	
	public LicenseUsageCountModel() {
	}

	/**
	 * The parameter maxHistoricalSession goes into historicalHighUsage, not historicalMaxUsage.
	 */
	public LicenseUsageCountModel(String envType, String licenseEdition, Date date, Long maxHistoricalSession) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.historicalHighUsageDate=date;
		this.historicalHighUsage=maxHistoricalSession;
	}

	/**
	 * num is stored as countLicense; this form combines counts with the historical high and its
	 * date.
	 */
	public LicenseUsageCountModel(Long num, Long usage, String envType, String licenseEdition,String unit, Date date, Long maxHistoricalSession) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.usage=usage;
		this.countLicense=num;
		this.unit=unit;
		this.historicalHighUsageDate=date;
		this.historicalHighUsage=maxHistoricalSession;
	}
	
	public LicenseUsageCountModel(Long num, Long usage, String envType, String licenseEdition,String unit) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.usage=usage;
		this.countLicense=num;
		this.unit=unit;
	}
	
	/**
	 * Differs from the four-argument date form by the trailing Integer, which goes into
	 * historicalMaxUsage while historicalHighSession goes into historicalHighUsage.
	 */
	public LicenseUsageCountModel(String envType, String licenseEdition, Date historicalHighUsageDate,	Long historicalHighSession, Integer maxHistoricalSession) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.historicalHighUsageDate=historicalHighUsageDate;
		this.historicalHighUsage=historicalHighSession;
		this.historicalMaxUsage=maxHistoricalSession;
	}

	/**
	 * Overload with a String fourth parameter, which the compiler tells apart from the Date form
	 * below by type; a call such as new LicenseUsageCountModel(1L, "a", "b", null) will not
	 * compile, because the call is ambiguous.
	 */
	public LicenseUsageCountModel(Long num, String envType, String licenseEdition,String unit) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.countLicense=num;
		this.unit=unit;
	}
	
	/**
	 * Sets the count and a date but no unit or usage values.
	 */
	public LicenseUsageCountModel(Long num, String envType, String licenseEdition,Date date) {
		this.envType = envType;
		this.licenseEdition = licenseEdition;
		this.countLicense=num;
		this.historicalHighUsageDate=date;
	}

	public String getEnvType() {
		return envType;
	}
	public void setEnvType(String envType) {
		this.envType = envType;
	}
	public String getLicenseEdition() {
		return licenseEdition;
	}
	public void setLicenseEdition(String licenseEdition) {
		this.licenseEdition = licenseEdition;
	}
	

	public Long getUsage() {
		return usage;
	}

	public void setUsage(Long usage) {
		this.usage = usage;
	}

	public Long getCountLicense() {
		return countLicense;
	}

	public void setCountLicense(Long countLicense) {
		this.countLicense = countLicense;
	}

	public Long getHistoricalHighUsage() {
		return historicalHighUsage;
	}

	public void setHistoricalHighUsage(Long historicalHighUsage) {
		this.historicalHighUsage = historicalHighUsage;
	}

	public Date getHistoricalHighUsageDate() {
		return historicalHighUsageDate;
	}

	public void setHistoricalHighUsageDate(Date date) {
		this.historicalHighUsageDate = date;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getUsageSolo() {
		return usageSolo;
	}

	public void setUsageSolo(Double usageSolo) {
		this.usageSolo = usageSolo;
	}

	public Integer getHistoricalMaxUsage() {
		return historicalMaxUsage;
	}

	public void setHistoricalMaxUsage(Integer historicalMaxUsage) {
		this.historicalMaxUsage = historicalMaxUsage;
	}

	public Double getHistoricalHighUsageSolo() {
		return historicalHighUsageSolo;
	}

	public void setHistoricalHighUsageSolo(Double historicalHighUsageSolo) {
		this.historicalHighUsageSolo = historicalHighUsageSolo;
	}
	
	
	
}
