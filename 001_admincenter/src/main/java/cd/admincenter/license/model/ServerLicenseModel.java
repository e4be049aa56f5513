/*
 * Read-only view of the three environment counts; NON_NULL leaves null counts out of JSON.
 */
package cd.admincenter.license.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ServerLicenseModel {
	
	public Integer getProductionCount();
	public Integer getNonProductionCount();
	public Integer getUnconfiguredCount();

}
