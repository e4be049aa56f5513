package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Response to a SAML authentication response verification. If the response
 * is not validated, authentication is not complete.
 * 
 * @see com.obbenor.hadrian.api.AbstractResponse
 */

public class SsoSamlAthnRespVerifyResponse extends AbstractAuthResponse {
	/**
	 * Both flags start false until set or copied from another response.
	 */
	private boolean validated;
	private boolean expired;
	private String realm;
	private String subject;
	private String replacementToken;
	private String tokenHash;

	/**
	 * Get the token that was created as part of this authentication
	 * 
	 * @return String
	 */
	public String getReplacementToken() {
		return replacementToken;
	}

	/**
	 * Sets the token for this SsoSamlAthnRespVerifyResponse and computes its hash.
	 * 
	 * @param String
	 *            token
	 */
	public void setReplacementToken(String token) {
		this.replacementToken = token;
		// Recomputes the hash from the token. A later setTokenHash() call can replace it, and a
		// later call to this method replaces an explicitly set hash.
		tokenHash = generateHash(token);
	}

	/**
	 * Returns status indicating whether the SAML response was accepted or not.
	 * 
	 * @return boolean indicating whether the request has been validated
	 */
	public boolean isValidated() {
		return validated;
	}

	/**
	 * sets whether the SAML response was accepted or not.
	 * 
	 * @param boolean validated
	 */
	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	/**
	 * Update this SsoSamlAthnRespVerifyResponse derived from a <code>AbstractResponse</code> with 
	 * the fields of the specified source <code>SsoSamlAthnRespVerifyResponse</code>.
	 * 
	 * @param sourceResponse
	 *            [in] AbstractResponse who''s attributes are used to update this AbstractResponse
	 */
	public void updateFromOther(AbstractResponse sourceResponse) {
		// The hash is copied as stored rather than recomputed, so it matches the source even if
		// set through setTokenHash().
		super.updateFromOther(sourceResponse);
		if (sourceResponse instanceof SsoSamlAthnRespVerifyResponse) {
			this.validated = ((SsoSamlAthnRespVerifyResponse) sourceResponse).validated;
			this.expired = ((SsoSamlAthnRespVerifyResponse) sourceResponse).expired;
			this.realm = ((SsoSamlAthnRespVerifyResponse) sourceResponse).realm;
			this.subject = ((SsoSamlAthnRespVerifyResponse) sourceResponse).subject;
			this.replacementToken = ((SsoSamlAthnRespVerifyResponse) sourceResponse).replacementToken;
			this.tokenHash = ((SsoSamlAthnRespVerifyResponse) sourceResponse).tokenHash;
		}
	}

	/**
	 * Equals method used to compare two
	 * <code>SsoSamlAthnRespVerifyResponse</code> objects. The Object passed in
	 * must be an instance of a
	 * <code>SsoSamlAthnRespVerifyResponse</code> to match. Besides the
	 * inherited fields, validated, expired, subject, realm and replacementToken
	 * are used to determine equality.
	 * 
	 * @param Object
	 * @return boolean;
	 */

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof SsoSamlAthnRespVerifyResponse))
			return false;
		SsoSamlAthnRespVerifyResponse other = (SsoSamlAthnRespVerifyResponse) obj;

		// tokenHash is not compared. Two responses with the same replacement token but different
		// stored hashes are equal.
		return validated == other.validated && expired == other.expired && StringUtil.areEqual(subject, other.subject)
				&& StringUtil.areEqual(realm, other.realm) && StringUtil.areEqual(replacementToken, other.replacementToken);
	}

	/**
	 * Returns the subject for the federated user that is in the SAML response.
	 * 
	 * @return Sring used to identify the subject for the federated user that is
	 *         in the SAML response.
	 * 
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * set the subject for the federated user that is in the SAML response.
	 * 
	 * @param subject
	 *            String used to identify the subject for the federated user
	 *            that is in the SAML response.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Returns the realm to which the token belong.A Realm defines a namespace
	 * 
	 * @return realm for which the token belong
	 */

	public String getRealm() {
		return realm;
	}

	/**
	 * sets realm to which the token belong.A Realm defines a namespace
	 * 
	 * @param realm
	 *            indicating realm to which token belong
	 */
	public void setRealm(String realm) {
		this.realm = realm;
	}

	/**
	 * Returns status indicating whether the SAML response has expired.
	 * 
	 * @return boolean indicating whether the response has expired
	 */
	public boolean isExpired() {
		return expired;
	}

	/**
	 * sets whether the SAML response has expired.
	 * 
	 * @param boolean expired
	 */
	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/**
	 * Subject and realm are shown only when non-null. The replacement token label prints the hash,
	 * never the token, and only when a token is set. The hash reads "null" if it could not be
	 * generated.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		if (subject != null) {
			sb.append(", subject - ");
			sb.append(subject);
		}
		if (realm != null) {
			sb.append(", realm - ");
			sb.append(realm);
		}
		sb.append(", validated - ");
		sb.append(validated);

		sb.append(", expired - ");
		sb.append(expired);

		if (replacementToken != null) {
			sb.append(", replacementToken - ");
			sb.append(tokenHash);
		}
		return sb.toString();
	}

	public String getTokenHash() {
		return tokenHash;
	}

	/**
	 * Sets the hash independently of the replacement token, so the two can disagree until
	 * setReplacementToken() is called again.
	 */
	public void setTokenHash(String tokenHash) {
		this.tokenHash = tokenHash;
	}

	/**
	 * Returns null when the algorithm or provider is unavailable. getBytes() uses the platform
	 * default charset.
	 */
	private String generateHash(String token) {
		if (null != token) {
			try {
				StringBuffer sb = new StringBuffer();
				CryptUtil.hash(null, token.getBytes(), sb, true);
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				return null;
			} catch (NoSuchProviderException e) {
				return null;
			}
		} else {
			return null;
		}
	}


}
