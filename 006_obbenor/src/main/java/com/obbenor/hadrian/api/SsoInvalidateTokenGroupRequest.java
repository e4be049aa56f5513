package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;

/**
 * Request to unconditionally invalidate the supplied token's within a tokenSet.
 * 
 */

public class SsoInvalidateTokenGroupRequest extends AbstractRequest {
	private String token;
	private String tokenHash;
	private String groupMemberName;
	private List<SsoTokenExchangeData> ssoTokenExchangeDatas;

	public HaasResourcePermission requestedPermission() {
		// Callers need "execute" on "authentication" for resource "*".
		return HaasResourcePermission.from("authentication", "*", "execute");
	}
	
	public String getToken() {
		return token;
	}

	/**
	 * Sets the token to unconditionally invalidate.
	 * 
	 * @param token
	 *            String token value
	 */
	public void setToken(String token) {
		this.token = token;
		// Keeps the hash in step with the token. A null token gives a null hash.
		tokenHash = generateHash(token);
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

	/**
	 * Sets the name of the group member to use for role mapping
	 * 
	 * @param groupMemberName
	 *            Name of the group member used for role mapping
	 */
	public void setGroupMemberName(String groupMemberName) {
		this.groupMemberName = groupMemberName;
	}

	/**
	 * Returns the name of the group member to use for role mapping
	 * 
	 * @return Name of the group member used for role mapping
	 */
	public String getGroupMemberName() {
		return groupMemberName;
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
	 * Sets the list of SsoTokenExchangeData objects invalidated.
	 * 
	 * @param ssoTokenExchangeDatas
	 *            List
	 * @see SsoTokenExchangeData
	 */
	public void setSsoTokenExchangeDatas(List<SsoTokenExchangeData> ssoTokenExchangeDatas) {
		this.ssoTokenExchangeDatas = ssoTokenExchangeDatas;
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

	/**
	 * Equals method used to compare two SsoInvalidateTokenGroupRequest objects. The
	 * Object passed in must be an instance of a SsoInvalidateTokenGroupRequest to
	 * match.
	 * 
	 * @param Object
	 * @return boolean;
	 */

	public boolean equals(Object obj) {
		// The token and the exchange list are compared by value. tokenHash is left out because it
		// derives from the token.
		if( this == obj )
			return true;
		
		if (super.equals(obj) && obj instanceof SsoInvalidateTokenGroupRequest) {
			SsoInvalidateTokenGroupRequest other = (SsoInvalidateTokenGroupRequest) obj;

			return StringUtil.areEqual(token, other.token) && 
					StringUtil.areEqual(ssoTokenExchangeDatas, other.ssoTokenExchangeDatas) &&
					StringUtil.areEqual(groupMemberName, other.groupMemberName) ;
		}
		return false;
	}

	/**
	 * Uses only the inherited hash, so token, list and group member name do not affect it.
	 */
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Shows the token hash, not the token. The list follows the hash with no separator, as in ",
	 * token - ab12[...]".
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer(super.toString());
        sb.append(", token - ");
        sb.append(tokenHash);
        if (ssoTokenExchangeDatas != null) {
            sb=sb.append(ssoTokenExchangeDatas.toString());
        }
        return sb.toString();
	}

	public String tokenHash() {
		return tokenHash;
	}
}
