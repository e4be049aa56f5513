/*
 * Mutable holder whose array is stored and returned without copying.
 */
package cd.admincenter.model;

/**
 * The ids of the rows to export.
 */
public class ExportIdsModel {

	private Long[] ids;

	public Long[] getIds() {
		return ids;
	}

	public void setIds(Long[] ids) {
		this.ids = ids;
	}
}
