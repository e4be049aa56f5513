package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Request to unconditionally invalidate the supplied token.
 * 
 */

public class SsoInvalidateTokenRequest extends AbstractRequest {
	private String token;
	private String tokenHash;

	/**
	 * Callers need "execute" on "authentication" for resource "*".
	 */
	public HaasResourcePermission requestedPermission() {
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
	 * Equals method used to compare two SsoInvalidateTokenRequests objects. The
	 * Object passed in must be an instance of a SsoInvalidateTokenRequests to
	 * match.
	 * 
	 * @param Object
	 * @return boolean;
	 */

	public boolean equals(Object obj) {
		if( this == obj )
			return true;
		
		if (super.equals(obj) && obj instanceof SsoInvalidateTokenRequest) {
			SsoInvalidateTokenRequest other = (SsoInvalidateTokenRequest) obj;

			return StringUtil.areEqual(token, other.token);
		}
		return false;
	}

	/**
	 * Hashes the token alone, so requests equal by token hash alike. A null token gives 0.
	 */
	public int hashCode() {
		return (token!=null)? token.hashCode() : 0;
	}

	/**
	 * Shows the token hash, never the raw token.
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer(super.toString());
		sb.append(", token - ");
		sb.append(tokenHash);
		return sb.toString();
	}

	public String tokenHash() {
		return tokenHash;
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
