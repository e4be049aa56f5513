/*
 * Declares the same three count getters as ServerLicenseModel under a separate interface, also
 * with NON_NULL.
 */
package cd.admincenter.license.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ServerLicenseProjection {
	
	public Integer getProductionCount();
	public Integer getNonProductionCount();
	public Integer getUnconfiguredCount();

}
