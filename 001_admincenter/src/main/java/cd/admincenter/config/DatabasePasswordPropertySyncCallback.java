/*
 * Serves named key-file contents to WebRootPassMgr from the X_PROPERTY table, and seeds the table
 * from the file under CONFIG_DIR when the name has no row yet. If the query or insert fails, the
 * content is read straight from the file instead. File reads are cached per instance for the
 * encrypted and digest files. Encrypted-file bytes are stored and returned in SCIUtil-encoded text
 * form, and the digest file as read.
 */
package cd.admincenter.config;

import cd.security.PropertyCallback;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class DatabasePasswordPropertySyncCallback implements PropertyCallback {
	@PersistenceContext
	EntityManager entityManager;
	/**
	 * Filled on the first file read and never refreshed, so later changes to the files are not
	 * seen by this instance.
	 */
	String cachedEncContent;
	String cachedDigestContent;

	@Override
	@Transactional
	public String getStringValue(String userPassEncryptedFile) throws IOException {
		String content;
		try {
			Query query = entityManager.createNativeQuery("SELECT PROP_VALUE FROM X_PROPERTY WHERE PROP_NAME=?");
			query.setParameter(1, userPassEncryptedFile);
			List<?> list = query.getResultList();
			// With no row, the file content is inserted under this name; a missing file gives
			// null, which is stored as the value.
			if (CollectionUtils.isEmpty(list)) {
				content = getFileData(userPassEncryptedFile);
				insertData(userPassEncryptedFile, content);
			} else {
				// The first row wins; a null PROP_VALUE returns null without reading the file.
				Object first = list.get(0);
				if (first != null) {
					content = first.toString();
				} else {
					content = null;
				}
			}
		} catch (Exception re) {
			// Any exception, including one from insertData, falls back to the file content.
			content = getFileData(userPassEncryptedFile);
		}

		return content;
	}

	private String getFileData(String userPassEncryptedFile) throws IOException {
		if (userPassEncryptedFile == WebRootPassMgr.USER_PASS_ENCRYPTED_FILE && cachedEncContent != null) {
			return cachedEncContent;
		}
		if (userPassEncryptedFile == WebRootPassMgr.USER_PASS_DIGEST_FILE && cachedDigestContent != null) {
			return cachedDigestContent;
		}

		// The path is resolved against the CONFIG_DIR system property that
		// DatabaseConfig.checkConfigDirSetup establishes.
		File file = new File(System.getProperty("CONFIG_DIR"), userPassEncryptedFile);
		if (file.exists() && file.isFile()) {
			byte[] fileContent = FileUtils.readFileToByteArray(file);
			if (WebRootPassMgr.USER_PASS_ENCRYPTED_FILE.equals(userPassEncryptedFile)) {
				// The binary encrypted file is encoded to text with SCIUtil so it can be stored in
				// PROP_VALUE; the digest file is kept as read.
				fileContent = SCIUtil.encode(fileContent).getBytes();
				cachedEncContent = new String(fileContent);
			} else {
				cachedDigestContent = new String(fileContent);
			}
			return new String(fileContent);
		}

		// A missing path, or one that is a directory, yields null.
		return null;
	}

	private void insertData(String userPassEncryptedFile, String storeData) throws HeuristicRollbackException,
			RollbackException, NotSupportedException, HeuristicMixedException, SystemException {
		try {

			Long max = Long.valueOf(entityManager.createNativeQuery("select max(property_id) from X_PROPERTY").getSingleResult().toString());
			Query query = entityManager.createNativeQuery("INSERT INTO X_PROPERTY  (PROPERTY_ID,CREATION_DATE,PROP_NAME,PROP_VALUE) values (?,?,?,?)");
			// The new id is the current maximum plus one, for example 41 becomes 42.
			query.setParameter(1, max+1);
			// java.sql.Date bound as TemporalType.DATE, so only the date part of the current time
			// is stored.
			query.setParameter(2 , new Date(System.currentTimeMillis()),TemporalType.DATE);
			query.setParameter(3, userPassEncryptedFile);
			query.setParameter(4, storeData);
			query.executeUpdate();
		} catch (Exception e) {
			throw e;
		}
	}
}
