package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Response telling whether the tokens of a tokenSet were unconditionally
 * invalidated, with the subject and realm they belong to.
 * 
 */

public class SsoInvalidateTokenGroupResponse extends AbstractResponse {
	/**
	 * Starts false until it is set or copied from another response.
	 */
	private boolean invalidated;
	private String realm;
	private String subject;

	/**
	 * Returns status indicating whether the token was invalidated or not.
	 * 
	 * @return boolean indicating token has been invalidated
	 */
	public boolean isInvalidated() {
		return invalidated;
	}

	/**
	 * set invalidated
	 */
	public void setInvalidated(boolean invalidated) {
		this.invalidated = invalidated;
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
	 * Returns the subject of the token that was invalidated.
	 * 
	 * @return Sring used to identify the subject to which the token belong
	 * 
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * set the subject of the token that was invalidated.
	 * 
	 * @param subject
	 *            String used to identify the subject to which the token belong
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Update this SsoInvalidateTokenGroupResponse derived from a <code>AbstractResponse</code> with 
	 * the fields of the specified source SsoInvalidateTokenGroupResponse.
	 * 
	 * @param sourceResponse
	 *            [in] AbstractResponse who''s attributes are used to update this AbstractResponse
	 */
	public void updateFromOther(AbstractResponse sourceResponse) {
		// Copies invalidated, realm and subject only from a source of this type. For other sources
		// they keep their current values.
		super.updateFromOther(sourceResponse);
		if (sourceResponse instanceof SsoInvalidateTokenGroupResponse) {
			this.invalidated = ((SsoInvalidateTokenGroupResponse) sourceResponse).invalidated;
			this.realm = ((SsoInvalidateTokenGroupResponse) sourceResponse).realm;
			this.subject = ((SsoInvalidateTokenGroupResponse) sourceResponse).subject;
		}
	}

	/**
	 * Equals method used to compare two SsoInvalidateTokenGroupResponse objects. The Object passed in must
	 * be an instance of a SsoInvalidateTokenGroupResponse to match. Besides the inherited fields, the
	 * invalidated flag, subject and realm are used to determine equality.
	 * 
	 * @param Object
	 * @return boolean;
	 */

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof SsoInvalidateTokenGroupResponse))
			return false;
		SsoInvalidateTokenGroupResponse other = (SsoInvalidateTokenGroupResponse) obj;

		// Compares invalidated, subject and realm in addition to the inherited fields.
		return (invalidated == other.invalidated) && StringUtil.areEqual(subject, other.subject)
				&& StringUtil.areEqual(realm, other.realm);
	}

	/**
	 * Invalidated is always shown. Subject and realm are shown only when non-null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(", invalidated - ");
		sb.append(invalidated);
		if (subject != null) {
			sb.append(", subject - ");
			sb.append(subject);
		}
		if (realm != null) {
			sb.append(", realm - ");
			sb.append(realm);
		}

		return sb.toString();
	}

}
