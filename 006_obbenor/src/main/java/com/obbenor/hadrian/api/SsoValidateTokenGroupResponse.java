/*
 * Holds the outcome of validating a token for a group: validated and expired flags, realm,
 * subject, an optional replacement token and a list of token exchange data. Setting the
 * replacement token also computes a hash of it, and toString prints that hash in place of the
 * token. updateFromOther lets one response take over all these values from another of the same
 * type after the superclass has copied its own. equals compares the superclass state first, then
 * the flags and strings.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;

public class SsoValidateTokenGroupResponse extends AbstractAuthResponse {
	
   private boolean validated;
   private boolean expired;
   
   private String realm;
   private String subject;
   
   private String replacementToken;
   //tokenHash is shown in toString in place of the actual token
   private String tokenHash;
   /**
    * Stored by reference as given to the setter; null means no exchange data and is left out of
    * toString.
    */
   private List<SsoTokenExchangeData> ssoTokenExchangeDatas;
   
   public SsoValidateTokenGroupResponse() {
   }
   
   public List<SsoTokenExchangeData> getSsoTokenExchangeDatas() {
	   return ssoTokenExchangeDatas;
   }
   
   public void setSsoTokenExchangeDatas(List<SsoTokenExchangeData> ssoTokenExchangeDatas) {
	   this.ssoTokenExchangeDatas = ssoTokenExchangeDatas;
   }
   
   public String getReplacementToken() {
      return replacementToken;
   }

   public void setReplacementToken(String replacementToken) {
      this.replacementToken = replacementToken;
      // The hash is recomputed on every set so it always matches the current token; a null token
      // gives a null hash.
      this.tokenHash = generateHash(replacementToken);
   }

   public boolean isValidated() {
      return validated;
   }

   public void setValidated(boolean validated) {
      this.validated = validated;
   }
   
   @Override
   public void updateFromOther(AbstractResponse sourceResponse) {
      // Superclass fields are copied first; if the source is another response type, only those are
      // taken and the fields below keep their values.
      super.updateFromOther(sourceResponse);
      
      if (sourceResponse instanceof SsoValidateTokenGroupResponse) {
         this.validated = ((SsoValidateTokenGroupResponse)sourceResponse).validated;
         this.expired = ((SsoValidateTokenGroupResponse)sourceResponse).expired;
         this.subject = ((SsoValidateTokenGroupResponse)sourceResponse).subject;
         this.realm = ((SsoValidateTokenGroupResponse)sourceResponse).realm;
         this.replacementToken = ((SsoValidateTokenGroupResponse)sourceResponse).replacementToken;
         // The hash is copied rather than regenerated, so it stays paired with the copied
         // replacement token without hashing again.
         this.tokenHash = ((SsoValidateTokenGroupResponse)sourceResponse).tokenHash;
         // The same list object is assigned, so later changes to the list through either response
         // are seen by both.
         this.ssoTokenExchangeDatas =((SsoValidateTokenGroupResponse)sourceResponse).ssoTokenExchangeDatas;
      }
   }
   
   
   @Override
   public boolean equals(final Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else if (!(obj instanceof SsoValidateTokenGroupResponse)) {
         return false;
      }
      final SsoValidateTokenGroupResponse other = (SsoValidateTokenGroupResponse) obj;
      // The exchange data list and tokenHash are not compared, so two responses that differ only
      // in those count as equal.
      return validated == other.validated
            && expired == other.expired
            && StringUtil.areEqual(subject, other.subject) 
            && StringUtil.areEqual(realm, other.realm)
            && StringUtil.areEqual(replacementToken, other.replacementToken);
   }

   public String getSubject() {
      return subject;
   }

   public void setSubject(String subject) {
      this.subject = subject;
   }

   public String getRealm() {
      return realm;
   }

   public void setRealm(String realm) {
      this.realm = realm;
   }

   public boolean isExpired() {
      return expired;
   }

   public void setExpired(boolean expired) {
      this.expired = expired;
   }
   
   @Override
   public String toString() {
      // With subject "u1", realm "r1", validated true and no replacement token, the superclass
      // text is followed by ", subject - u1, realm - r1, validated - true, expired - false".
      StringBuffer sb = new StringBuffer(super.toString());
      
      final String listAppend = " - ";
      final String delim = ", ";
      
      if(subject!=null) {
         sb.append(delim);
         sb.append("subject");
         sb.append(listAppend);
         sb.append(subject);
      }
      
      if(realm!=null) {
         sb.append(delim);
         sb.append("realm");
         sb.append(listAppend);
         sb.append(realm);
      }
      
      // The two flags are primitives, so unlike the string fields they are appended every time.
      sb.append(delim);
      sb.append("validated");
      sb.append(listAppend);
      sb.append(validated);
      
      sb.append(delim);
      sb.append("expired");
      sb.append(listAppend);
      sb.append(expired);
      
      if(replacementToken!=null) {
         sb.append(delim);
         sb.append("replacementToken");
         sb.append(listAppend);
         // The guard tests the token but the hash is printed; if hashing failed the text reads
         // "null".
         sb.append(tokenHash);
      }
      //Add toString of individual elements of List
      if(ssoTokenExchangeDatas!=null) {
    	  sb.append(delim);
    	  sb.append("ssoTokenExchangeDatas");
    	  sb.append(listAppend);
    	  sb.append(ssoTokenExchangeDatas.toString());
      }
      
      return sb.toString();
   }
   
   public String tokenHash() {
      return tokenHash;
   }
	
	/**
	 * Returns null for a null token; otherwise hashes the token's bytes in the platform default
	 * charset into a buffer. The checked algorithm and provider exceptions become a null result,
	 * so the setter never throws them.
	 */
	private String generateHash(String token) {
	    if (token != null) {
	        try {
				StringBuffer sb = new StringBuffer();
				CryptUtil.hash(null, token.getBytes(), sb, true);
				return sb.toString();
			} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
				return null;
			}
	    }
	    return null;
	}
}
