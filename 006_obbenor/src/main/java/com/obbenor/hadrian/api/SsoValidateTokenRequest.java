/*
 * Carries a request to validate a token, with realm, subject, the token, an optional restricted
 * flag, properties and an optional refresh flag, and asks for execute permission on every
 * authentication resource. Setting the token also stores a hash of it, and toString prints that
 * hash rather than the token. equals treats a missing restricted flag as false, while hashCode
 * uses only the token.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Properties;

public class SsoValidateTokenRequest extends AbstractRequest {

	   private String realm;
	   private String subject;
	   private String token;
	   /**
	    * Nullable; equals treats null as equal to false.
	    */
	   private Boolean restricted;
	   private Properties props;
	   private Boolean refreshIfAboutToExpire;
	   //tokenHash is shown in toString in place of the actual token
	   private String tokenHash;
	   
	   @Override
	   public HaasResourcePermission requestedPermission() {
	      // The "*" resource covers all authentication resources, so callers need execute
	      // permission on all of them.
	      return HaasResourcePermission.from("authentication", "*", "execute");
	   }

	   public String getRealm() {
	      return realm;
	   }

	   public void setRealm(String realm) {
	      this.realm = realm;
	   }

	   public String getSubject() {
	      return subject;
	   }

	   public void setSubject(String subject) {
	      this.subject = subject;
	   }

	   public String getToken() {
	      return token;
	   }

	   public void setToken(String token) {
	      this.token = token;
	      // Keeps tokenHash in step with token; a null token leaves the hash null.
	      this.tokenHash = generateHash(token);
	   }

	   public Boolean getRestricted() {
	      return restricted;
	   }

	   public void setRestricted(Boolean restricted) {
	      this.restricted = restricted;
	   }
	   
	   public Boolean getRefreshIfAboutToExpire() {
	      return refreshIfAboutToExpire;
	   }
	   
	   public void setRefreshIfAboutToExpire(Boolean refreshIfAboutToExpire) {
	      this.refreshIfAboutToExpire = refreshIfAboutToExpire;
	   }
	   
	   @Override
	   public boolean equals(Object obj) {
	      // Short cut for the same instance, before the superclass comparison runs.
	      if (this == obj) {
	         return true;
	      }
	      if (super.equals(obj)) {
	         if (obj instanceof SsoValidateTokenRequest) {
	            SsoValidateTokenRequest other = (SsoValidateTokenRequest) obj;
	            
	            // Null and FALSE count as equal here: null against FALSE passes, null against TRUE
	            // fails, TRUE against TRUE passes.
	            if (restricted != null && other.restricted != null) {
	               if (!restricted.equals(other.restricted)) {
	                  return false;
	               }
	            } else if (restricted == null && other.restricted != null) {
	               if (! Boolean.FALSE.equals(other.restricted)) {
	                  return false;
	               }
	            } else if (restricted != null && other.restricted == null) {
	               if (! Boolean.FALSE.equals(restricted)) {
	                  return false;
	               }
	            }

	            // Properties must be both null or both present and equal; one null and one set
	            // fails.
	            if(props != null && other.props == null) {
	            	return false;
	            } else if(props == null && other.props != null) {
	            	return false;
	            } else {
	            	if(props != null && !props.equals(other.props)) {
	            		return false;
	            	}
	            }
	            
	            // The refresh flag goes through StringUtil.areEqual, not through the null-as-false
	            // rule used for restricted.
	            return StringUtil.areEqual(this.token, other.token) &&
	                   StringUtil.areEqual(this.subject, other.subject) &&
	                   StringUtil.areEqual(this.realm, other.realm) &&
                       StringUtil.areEqual(this.refreshIfAboutToExpire, other.refreshIfAboutToExpire);
	         }
	      } 
	      return false;
	   }
	   
	   @Override
	   public int hashCode() {
	      // Only the token feeds the hash, so requests that differ in other fields share a bucket;
	      // a null token hashes to 0.
	      return token != null ? token.hashCode() : 0;
	   }
	   
	   @Override
	   public String toString() {
	      StringBuffer sb = new StringBuffer(super.toString());
	      
	      // Always appended, so a request with no token shows "token - null".
	      sb.append(", token - ");
	      sb.append(tokenHash);
	      
	      if(subject!=null) {
	         sb.append(", subject - ");
	         sb.append(subject);
	      }
	      
	      if(realm!=null) {
	         sb.append(", realm - ");
	         sb.append(realm);
	      }
	      
	      if(restricted!=null) {
	         sb.append(", restricted - ");
	         sb.append(restricted.booleanValue());
	      }
	      
	      if(refreshIfAboutToExpire!=null) {
	         sb.append(", refreshIfAboutToExpire -");
	         sb.append(refreshIfAboutToExpire.booleanValue());
	      }
	      
	      if(props!=null) {
	         sb.append(", props -[");
             sb.append(props.toString());
	         sb.append("]");
	      }
	      
	      return sb.toString();
	   }
	   
	    public String tokenHash() {
	         return tokenHash;
	    }
		
		/**
		 * Null for a null token; otherwise the token's default-charset bytes are hashed into a
		 * buffer. Algorithm and provider exceptions turn into a null hash instead of being thrown
		 * from setToken.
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
		   
		public Properties getProps() {
		   return props;
		}
		   
         public void setProps(Properties props) {
         this.props = props;
      }
		
}
