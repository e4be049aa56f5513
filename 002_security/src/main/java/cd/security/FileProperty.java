/*
 * Reads a file from the directory named by the CONFIG_DIR system property and returns its contents
 * as a string, or null when no regular file exists there.
 */
package cd.security;

import cd.security.provider.SCIUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * The Class FileProperty.
 */
public class FileProperty implements PropertyCallback {

	/* (non-Javadoc)
	 * @see cd.security.PropertyCallback#getStringValue(java.lang.String)
	 */
	@Override
	public String getStringValue(String userPassEncryptedFile) throws IOException {
		File f = new File(System.getProperty("CONFIG_DIR"), userPassEncryptedFile);
		if (f.exists() && f.isFile()) {
			byte[] fileContent = FileUtils.readFileToByteArray(f);
			// The encrypted root-pass file is raw bytes, so it goes through SCIUtil.encode,
			// matching the SCIUtil.decode that WebRootPassMgr applies to it; other files use the
			// platform charset.
			if (WebRootPassMgr.USER_PASS_ENCRYPTED_FILE.equals(userPassEncryptedFile)) {
				return SCIUtil.encode(fileContent);
			} else {
				return new String(fileContent);
			}
		} else {
			return null;
		}
	}

}
