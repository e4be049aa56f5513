package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/**
 * Request to accept the supplied tokens for a group member.
 */

public class SsoAcceptGroupTokenRequest extends AbstractRequest {
	private List<SsoTokenExchangeData> ssoTokenExchangeDatas;
	private String groupMemberName;

	public HaasResourcePermission requestedPermission() {
		// Callers need "execute" on "authentication" for resource "*".
		return HaasResourcePermission.from("authentication", "*", "execute");
	}

	/**
	 * Sets name of the group member to use for role mapping
	 * 
	 * @param groupMemberName
	 *            Name of group member used for role mapping
	 */
	public void setGroupMemberName(String groupMemberName) {
		this.groupMemberName = groupMemberName;
	}

	/**
	 * Returns the name of the group member to use for role mapping
	 * 
	 * @return Name of group member used for role mapping
	 */
	public String getGroupMemberName() {
		return groupMemberName;
	}

	/**
	 * Equals method used to compare two SsoAcceptGroupTokenRequests objects.
	 * The Object passed in must be an instance of a SsoAcceptGroupTokenRequests
	 * to match.
	 * 
	 * @param Object
	 * @return boolean;
	 */

	public boolean equals(Object obj) {
		// The token exchange lists are compared by their contents. Two requests holding equal but
		// distinct lists are equal.
		if (!super.equals(obj))
			return false;

		if (!(obj instanceof SsoAcceptGroupTokenRequest))
			return false;

		SsoAcceptGroupTokenRequest other = (SsoAcceptGroupTokenRequest) obj;

		return StringUtil.areEqual(ssoTokenExchangeDatas, other.ssoTokenExchangeDatas) && StringUtil.areEqual(groupMemberName, other.groupMemberName);
	}

	/**
	 * Returns the list of token exchange data objects.
	 * 
	 * @return List
	 */
	public List<SsoTokenExchangeData> getSsoTokenExchangeDatas() {
		return ssoTokenExchangeDatas;
	}

	/**
	 * Sets the list of SsoTokenExchangeData objects accepted.
	 * 
	 * @param ssoTokenExchangeDatas
	 *            List
	 * @see SsoTokenExchangeData
	 */
	public void setSsoTokenExchangeDatas(List<SsoTokenExchangeData> ssoTokenExchangeDatas) {
		this.ssoTokenExchangeDatas = ssoTokenExchangeDatas;
	}

	/**
	 * Returns the inherited text when no list is set. Otherwise only the list is shown; the group
	 * member name and inherited fields are left out.
	 */
	public String toString() {
		if (ssoTokenExchangeDatas != null) {
			return ssoTokenExchangeDatas.toString();
		}
		return super.toString();
	}

	/**
	 * Sets the request specification version specified in the client request.
	 * 
	 * @param reqVersion
	 */
	public void reqVersionSet(String reqVersion) {
		super.reqVersionSet(reqVersion);
	}

	public void setCorrelator(String correlator) {
		super.setCorrelator(correlator);
	}

}
