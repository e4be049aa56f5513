/*
 * Query filter for license lookups that adds environment type, license edition and creation date
 * to the shared FilterModel fields. Swagger documents the allowed choices for the two strings, and
 * Spring binds the date from a dd.MM.yyyy request value.
 */
package cd.admincenter.license.model;

import cd.admincenter.model.FilterModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiParam;

import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

public class LicenseFilterModel extends FilterModel {
	
	/**
	 * Comma-separated lists that feed the allowableValues of the ApiParam annotations below; they
	 * only shape the API docs, and nothing in this class checks a value against them.
	 */
	public static final String ENVTYPE = "Production,Non-Production,Unconfigured";
	
	public static final String LICENSE_EDITION = "Unspecified,Premium Edition Z/OS,Premium Edition Distributed,Standard Edition,Solo Edition";


	@ApiParam(value = "Select the environment type", required = true, allowableValues = LicenseFilterModel.ENVTYPE)
	@JsonProperty("environmentType")
	private String environmentType;
	
	@ApiParam(value = "Select the license type", required = true, allowableValues = LicenseFilterModel.LICENSE_EDITION)
	@JsonProperty("licenseEdition")
	private String licenseEdition;
	
	/**
	 * Spring converts the request value with two-digit day, two-digit month and four-digit year
	 * joined by dots; other layouts fail binding.
	 */
	@ApiParam(value = "Enter date in format - dd.MM.yyyy")
	@JsonProperty("createdDate")
	@DateTimeFormat(pattern="dd.MM.yyyy")
	private LocalDate createdDate;

	public LocalDate getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(LocalDate createdDate) {
		this.createdDate = createdDate;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

	public String getLicenseEdition() {
		return licenseEdition;
	}

	public void setLicenseEdition(String licenseEdition) {
		this.licenseEdition = licenseEdition;
	}	
}
