/*
 * Adds only the passphrase to the inherited paging, sorting and filter fields.
 */
package cd.admincenter.server.model;

/**
 * Body of POST /server/list/export: the server list filters plus the passphrase that
 * re-encrypts the exported passwords.
 */
public class ServerExportReqModel extends ServerListModel {

	/**
	 * Nothing here checks this value, so a null or blank passphrase reaches the caller unchanged.
	 */
	private String passphrase;

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}
}
