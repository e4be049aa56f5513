/*
 * Holds the outcome of validating a single token: validated and expired flags, realm, subject and
 * an optional replacement token. Setting the replacement token also computes a hash of it, and
 * toString prints that hash instead of the token itself. updateFromOther copies all of these from
 * another response of the same type after the superclass copy, and equals compares superclass
 * state before its own fields.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class SsoValidateTokenResponse extends AbstractAuthResponse {

   private boolean validated;
   private boolean expired;
   
   private String realm;
   private String subject;
   
   private String replacementToken;
   //tokenHash is shown in toString in place of the actual token
   private String tokenHash;
   
   public SsoValidateTokenResponse() {
   }
   
   public String getReplacementToken() {
      return replacementToken;
   }

   public void setReplacementToken(String replacementToken) {
      this.replacementToken = replacementToken;
      // Recomputed on every set so the hash matches the current token; null gives null.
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
      // Superclass fields first; a source of another response type changes none of the fields
      // below.
      super.updateFromOther(sourceResponse);
      
      if (sourceResponse instanceof SsoValidateTokenResponse) {
         this.validated = ((SsoValidateTokenResponse)sourceResponse).validated;
         this.expired = ((SsoValidateTokenResponse)sourceResponse).expired;
         this.subject = ((SsoValidateTokenResponse)sourceResponse).subject;
         this.realm = ((SsoValidateTokenResponse)sourceResponse).realm;
         this.replacementToken = ((SsoValidateTokenResponse)sourceResponse).replacementToken;
         // The hash is copied as is, so it stays paired with the copied replacement token.
         this.tokenHash = ((SsoValidateTokenResponse)sourceResponse).tokenHash;
      }
   }
   
   
   @Override
   public boolean equals(final Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else if (!(obj instanceof SsoValidateTokenResponse)) {
         return false;
      }
      final SsoValidateTokenResponse other = (SsoValidateTokenResponse) obj;
      // tokenHash is not compared; two responses with the same replacement token are judged by the
      // token itself.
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
      // With realm "r1", no subject, expired true and no replacement token, the superclass text is
      // followed by ", realm - r1, validated - false, expired - true".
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
      
      // The flags are primitives, so both are appended every time.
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
         // The hash is shown in place of the token; it prints "null" if hashing failed.
         sb.append(tokenHash);
      }
      
      return sb.toString();
   }
   
   public String tokenHash() {
      return tokenHash;
   }
	
	/**
	 * Null for a null token; otherwise hashes the token's default-charset bytes into a buffer, and
	 * turns algorithm or provider exceptions into a null result so the setter does not throw them.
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
