/*
 * Mutable holder for three license counts split into production, non-production and unconfigured.
 * The counts are Integer, so an unset count is null rather than zero.
 */
package cd.admincenter.license.model;

public class ServerLicenseCountModel {

	private Integer productionCount;
	private Integer nonProductionCount;
	private Integer unconfiguredCount;
	
	public Integer getProductionCount() {
		return productionCount;
	}
	public void setProductionCount(Integer productionCount) {
		this.productionCount = productionCount;
	}
	public Integer getNonProductionCount() {
		return nonProductionCount;
	}
	public void setNonProductionCount(Integer nonProductionCount) {
		this.nonProductionCount = nonProductionCount;
	}
	public Integer getUnconfiguredCount() {
		return unconfiguredCount;
	}
	public void setUnconfiguredCount(Integer unconfiguredCount) {
		this.unconfiguredCount = unconfiguredCount;
	}

}
