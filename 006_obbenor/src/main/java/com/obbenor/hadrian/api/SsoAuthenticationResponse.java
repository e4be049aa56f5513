package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Response to an SSO authentication request, carrying the created token.
 * Only a hash of the token is shown by {@link #toString()}.
 *
 * @see com.obbenor.hadrian.api.AuthenticationResponse
 */

public class SsoAuthenticationResponse extends AuthenticationResponse {
    private String token;
    private String tokenHash;

    /**
     * Update this SsoAuthenticationResponse with the fields of specified source
     * SsoAuthenticationResponse.
     *
     * @param sourceResponse [in] SsoAuthenticationResponse who''s attributes are used to update this
     *                       SsoAuthenticationResponse
     */

    public void updateFromOther(AbstractResponse sourceResponse) {
        // The token and its hash are copied together, so the hash is not recomputed. A source of
        // another type leaves both unchanged.
        super.updateFromOther(sourceResponse);
        if (sourceResponse instanceof SsoAuthenticationResponse) {
            this.token = ((SsoAuthenticationResponse)sourceResponse).token;
            this.tokenHash = ((SsoAuthenticationResponse)sourceResponse).tokenHash;
        }
    }

    /**
     * Equals method used to compare two SsoAuthenticationResponses objects. The Object passed in must
     * be an instance of a SsoAuthenticationResponses to match. Besides the inherited fields, the
     * token is used to determine equality.
     * 
     * @param Object
     * @return boolean;
     */
    
    public boolean equals(Object obj) {
        if( ! super.equals(obj) )
           return false;
        if( ! (obj instanceof SsoAuthenticationResponse) )
            return false;
        SsoAuthenticationResponse other = ( SsoAuthenticationResponse ) obj;
        
        // Compares the raw token. The hash derives from it and is not compared.
        return StringUtil.areEqual(token, other.token);
    }

    /**
     * Get the token that was created as part of this authentication
     * @returns String
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the token for this SSOAuthenticationResponse and computes its hash.
     * @param String token
     */
    public void setToken(String token) {
        this.token = token;
        // Keeps the hash in step with the token. A null token gives a null hash.
        tokenHash = generateHash(token);
    }

    /**
     * Prints the hash, never the raw token. The output shows "null" when no hash could be made.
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
     * default charset, so a non-ASCII token can hash differently on JVMs with different defaults.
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
