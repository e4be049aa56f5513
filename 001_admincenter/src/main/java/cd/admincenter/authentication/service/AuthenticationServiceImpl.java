/*
 * Authenticates users and manages their password lifecycle: login with token issue, logout,
 * change, forgot and reset password, activation-link checks, and setting a new password from an
 * activation token. Login first checks a per-IP lockout held in an in-memory map. It then verifies
 * the password through an external SEAS service or against the stored encrypted passkey, issues an
 * encrypted JWT that is persisted as an AccessToken, clears the IP's failure record and writes an
 * audit row. Failed logins decrement the IP's remaining attempts and lock it for a configured
 * time. Flows that change a password delete the user's stored tokens, save a cluster event row
 * describing the user update, and write an audit log. At startup it seeds an admin user and role
 * when not in the prod profile, then refreshes group associations and server dual hosts.
 */
package cd.admincenter.authentication.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.repository.AuditLogRepository;
import cd.admincenter.authentication.constants.AuthenticationConstants;
import cd.admincenter.authentication.entity.AccessToken;
import cd.admincenter.authentication.exception.AuthenticationException;
import cd.admincenter.authentication.exception.UnsendEmailValidAuthenticationException;
import cd.admincenter.authentication.model.ChangePasswordRequest;
import cd.admincenter.authentication.model.ForgotPasswordRequest;
import cd.admincenter.authentication.model.LoginAttemptData;
import cd.admincenter.authentication.model.LoginRequest;
import cd.admincenter.authentication.model.LoginResponse;
import cd.admincenter.authentication.repository.AccessTokenRepository;
import cd.admincenter.config.DatabaseConfig;
import cd.admincenter.config.SystemPropertyConfig;
import cd.admincenter.group.service.ServerGroupServiceImpl;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.repository.RoleRepository;
import cd.admincenter.role.service.RoleService;
import cd.admincenter.server.constant.ClusterEventConstant;
import cd.admincenter.server.entity.ClusterEventEntity;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.repository.ClusterEventRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.server.service.ServerNetworkServiceImpl;
import cd.admincenter.server.service.ServerServiceImpl;
import cd.admincenter.user.entity.UserActivationEntity;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserRole;
import cd.admincenter.user.entity.UserRoleEntity;
import cd.admincenter.user.entity.UserRoleRepository;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.UserActivateLinkModel;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.user.model.UserModel;
import cd.admincenter.user.repository.UserActivationRepository;
import cd.admincenter.user.repository.UserRepository;
import cd.admincenter.user.service.UserService;
import cd.admincenter.user.service.UserServiceImpl;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import com.authentication.seas.service.ACSeasService;
import com.email.models.EmailComponent;
import com.email.services.EmailService;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;

@Service
public class AuthenticationServiceImpl implements AuthenticationService {

    /**
     * Minutes added to the current time to form the JWT expiration; defaults to 60.
     */
    @Value("${authtoken.expireInMins:60}")
    public int expirationTimeMins;
    
    @Value("${server.port:9443}")
	public int applicationPort;
    
    /**
     * The future difference from today in number of days. For ex: currentdate
     * + activeExpiryIndays. Default - 7days, which is from application property
     */
    
    @Value("${authtoken.activationExpiryInDays:7}")
    private long activeExpiryIndays;
    
    /**
     * Trimmed and parsed as a long, then added to a millisecond timestamp, so it is a duration in
     * milliseconds. It has no default, so the property must be defined for the bean to be created.
     */
    @Value("${authentication.lockduration}")
    private String lockduration;
    
    /**
     * Trimmed and parsed as an int on an IP's first failed login, which then has this value minus
     * one attempts left.
     */
    @Value("${authentication.allowedattempts}")
    private String allowedattempts;
	
	
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    private static final String PASSPHRASE = "password";

    private static final String ADMIN_REPLACEME_COM = "admin@replaceme.com";

    private static final String ADMIN = "admin";

    /**
     * Request type codes 1 to 5, passed to collectAudit to choose the audit message id and text.
     */
    private static final byte LOGIN_REQUEST = 1;

    private static final byte FORGOT_PASSWORD_REQUEST = 2;
    
    private static final byte CHANGE_PASSWORD_REQUEST = 3;

    private static final byte RESET_PASSWORD=4;
    
    private static final byte ACCOUNT_LOCKED=5;
    
    String cacheHostName;

    @Autowired
    ServerNetworkServiceImpl serverNetworkService;



    @Autowired
    private AccessTokenRepository accessTokenRepository;

    @Autowired
    private WebRootPassMgr webRootPassMgr;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    UserRoleRepository userRoleRepository;

    @Autowired
    AuditLogRepository auditLogRepository;
    
    @Autowired
    UserActivationRepository userActivationRepository;
    
    @Autowired
    Environment environment;
    
    @Autowired
    private SystemPropertyConfig sysProConfig ;
    
    @Autowired
    private UserService userService ;
    
    @Autowired
    private RoleService roleService;
    
    @Autowired
    private UserServiceImpl userServiceImpl;
    
    @Autowired
	private ServerGroupServiceImpl groupService;
	@Autowired
	private ServerServiceImpl serverService;
	
    
    
    @Autowired
	ServerRepository serverRepository;
    
    
    @Autowired
    private ClusterEventRepository clusterEventRepository;
	
	
    private ACSeasService acSeasService = new ACSeasService();
    
    /**
     * Failure state keyed by client IP. An entry exists only after a failed login. Zero attempts
     * left plus a lock timestamp means the IP is locked. The map lives in this singleton bean, so
     * every request shares it.
     */
    private Map<String,LoginAttemptData> loginAttempts=new HashMap<>();
    
    /**
     * Injected details of the calling user: changePassword reads its user id and resetPassword
     * reads its restricted flag.
     */
    @Autowired
    private UserDetails loggedinUser;
    

    /**
     * Runs once when the application is ready. Outside the prod profile it creates the admin user,
     * its role and the mapping between them if no user with that id exists. The role and user are
     * saved first because the mapping needs the ids those saves generate. The group and dual-host
     * updates run in every profile, each in its own try, so a failure in one is logged and does
     * not stop the other.
     */
    @EventListener(ApplicationReadyEvent.class)
    @Transactional
    public void checkAdminUser() {
        UserEntity user = null;
        if (!DatabaseConfig.isProfileProd(environment)) {
            try {
                user = userRepository.findByUserIdIgnoreCase(ADMIN);
            } catch (Exception e) {
                // a failed lookup is treated as a missing admin user
            }
            // A null result, whether from an empty lookup or a swallowed exception, triggers
            // seeding.
            if (null == user) {
                Role roleID = roleRepository.save(createRole());
                UserEntity prevUser = userRepository.save(getNewAdminUser());
                saveUserRoleMapping(prevUser.getId(), roleID.getRoleId());
            }

        }
        
        try {
        	groupService.updateDefaultGroupInAssoc();
        } catch (Exception e) {
        	logger.error("Exception occured in updating defalt group in association using web", e);
        }
        
        try {
        	updateDualHostOnStartUp(); 
        } catch (Exception e) {
        	logger.error("Exception occured in updating dual host in SERVER using web", e);
        }
        
       
    }
    
    /**
	 * Updates the dual host of every server whose dual host value is null.
	 */
    
    public void updateDualHostOnStartUp() {
    	// One source id is computed once and passed to every server update; 98L is used here as
    	// given.
    	Long sourceId = serverRepository.getMaxDetailByNodeTypeId(98L);
    	List<ServerEntity> serverEntities = serverRepository.findServerWhereDualHostIsNull();
    	if(!CollectionUtils.isEmpty(serverEntities)) {
    		// The map and collect only serve to call updateDualHost for each server; the collected
    		// list of nulls is discarded.
    		serverEntities.stream().map(server->{
    			serverService.updateDualHost(server,sourceId);
    			return null;
    		}).collect(Collectors.toList());
    	}
    }

    /**
     * The stored passkey is the encrypted digest of the default passphrase. backwardPassword
     * accepts this form through its digest-without-TEMP comparison. Returns null if digesting or
     * encrypting throws, after logging the error.
     */
    private UserEntity getNewAdminUser() {

        try {
            UserEntity user = new UserEntity();
            user.setUserId(ADMIN);
            user.setPasskey(webRootPassMgr.encryptPassword(new String(getDigestedPassword(PASSPHRASE))));
            user.setEmail(ADMIN_REPLACEME_COM);
            user.setCreatedDate(LocalDateTime.now(ZoneId.of("UTC")));
            user.setEmailOnly(1);
            user.setName(ADMIN);
            return user;
        } catch (Exception e) {
        	logger.error("Exception occured in creating admin user using web", e);
            return null;
        }
    }

    private Role createRole() {
        Role role = new Role();
        role.setRoleDescription("Super Admin Role");
        // The role RoleServiceImpl.isAdminUser looks for.
        role.setName("superuser");
        role.setCreatedDate(ZonedDateTime.now(ZoneId.of("GMT0")));

        return role;
    }

    private void saveUserRoleMapping(Long userID, Long roleID) {
        UserRoleEntity userRoleEntity = new UserRoleEntity();
        UserRole userRole = new UserRole();
        userRole.setRoleId(roleID);
        userRole.setUserId(userID);
        userRoleEntity.setUserRoleId(userRole);

        userRoleRepository.save(userRoleEntity);
    }
    
    /**
     * getRoleDetailsForUser fills the roleId on the passed UserModel, so the role id is read back
     * from that same object after the call.
     */
    private Long getRoleId(UserEntity user) {
        UserModel userDetailsObj = new UserModel();
        userDetailsObj.setId(user.getId());
        userServiceImpl.getRoleDetailsForUser(userDetailsObj);
        return userDetailsObj.getRoleId();
    }
    
    /**
     * Rejects a null request or an empty password or token with AUTH006E, and a password failing
     * testUserPassphrase with AUTH016E. Otherwise it looks up the activation row by token and
     * hands the work to checkUser.
     */
    @Override
    @Transactional
    public Boolean newPassword(UserActivateLinkModel linkRequest) throws AuthenticationException, IOException, SCIProviderException, UserBaseException {

        if (linkRequest == null || !StringUtils.hasLength(linkRequest.getNewPassword())
                || !StringUtils.hasLength(linkRequest.getToken())) {
            throw new AuthenticationException("AUTH006E");
        }
        
        boolean passphraseStrengthCheck = testUserPassphrase(linkRequest.getNewPassword());
        
        if(passphraseStrengthCheck) {
        	String newPassword = linkRequest.getNewPassword();
            Optional<UserActivationEntity> uaeDetails = userActivationRepository.getActivationCode(linkRequest.getToken());
            return checkUser(newPassword,uaeDetails);
        }else {
        	throw new AuthenticationException("AUTH016E");
        }


       
    }
    
    /**
     * Needs an activation row with a user id and a non-empty password (else AUTH006E) and an
     * existing user (else AUTH001E). External users are rejected by validateUser. After the new
     * passkey is stored, the activation row is deleted so the token cannot be used again. The
     * account status is then set to "a" and an "inserted" cluster event is saved. A
     * CryptoException becomes UserBaseException ACUS00003E.
     */
    private boolean checkUser(String newPassword,Optional<UserActivationEntity> uaeDetails) throws AuthenticationException, UserBaseException, IOException, SCIProviderException {
        if (uaeDetails.isPresent() && uaeDetails.get().getUserId() != null && StringUtils.hasLength(newPassword)) {
            UserEntity user = userRepository.findByUserIdIgnoreCase(uaeDetails.get().getUserId());
            if (user != null) {
                String digestEncrytPassphrase=null;
                validateUser(user);
                try {
                	String digestPassphrase = newPassword;
                    // Admin users get the plain password encrypted. Everyone else gets
                    // encrypt(digest(password)). These are the forms backwardPassword later
                    // accepts as plain and as digest-without-TEMP.
                    if(! isEPBackwardCompatibilityAllowedFor(user)){
                    	digestPassphrase=webRootPassMgr.digest(digestPassphrase);
                        logger.debug("Super admin user passphrase new password request is addressed");
                    }
                	digestEncrytPassphrase=webRootPassMgr.encryptPassword(digestPassphrase);
                    userService.updateUserPassword(user,digestEncrytPassphrase);
                } catch (CryptoException e) {
                    throw new UserBaseException("ACUS00003E");
                }
                UserActivationEntity uae = uaeDetails.get();
               	userActivationRepository.delete(uae);
                userRepository.updateAccountStatus(user.getId(), "a");
                clusterEventRepository.save(createClusterEventData(user));
                return true;
            } else {
                throw new AuthenticationException("AUTH001E");
            }
        } else {
            throw new AuthenticationException("AUTH006E");
        }
    }


    /**
     * Needs a non-empty new password, a non-null current password and a logged-in user id, else
     * AUTH006E. A locked IP gets AUTH008E, but failures here never add to the IP's failure count.
     * The current password is verified before the new one is stored and emailed. Stored tokens for
     * the user's name are then deleted, so existing sessions end. A cluster event and a CHANGE
     * audit row follow.
     */
    @Override
    @Transactional
    public Boolean changePassword(HttpServletRequest request, ChangePasswordRequest changeRequest,String clientIPAddress,HttpHeaders headers) throws AuthenticationException, UnsendEmailValidAuthenticationException, IOException, SCIProviderException, UserBaseException, CryptoException {
       
        if (changeRequest == null || !StringUtils.hasLength(changeRequest.getChangePassword()) || (changeRequest.getPassword() == null) || loggedinUser == null
        		|| loggedinUser.getUserID() == null) {
            throw new AuthenticationException("AUTH006E");
        }
        checkIPLocked(clientIPAddress);
   
        boolean passphraseStrengthCheck = testUserPassphrase(changeRequest.getChangePassword());
        
        if(passphraseStrengthCheck) {
        	Optional<UserEntity> userDBObj = userRepository.findById(loggedinUser.getUserID()); 
            if (userDBObj.isPresent()) {
            UserEntity user = userDBObj.get();
            validateUser(user);
            validateChangeLoginUser(request,user,changeRequest);
            setandsendNewPassword(user, changeRequest);
            accessTokenRepository.deleteTokenBasedOnUserID(user.getName());
            clusterEventRepository.save(updateClusterEventData(user));
            collectAudit(user, clientIPAddress, CHANGE_PASSWORD_REQUEST);
            return true;
            }else {
            	throw new AuthenticationException("AUTH001E");		
            }
        }else {
        	throw new AuthenticationException("AUTH016E");
        }
               

    }

    /**
     * The token is whatever follows the first six characters of the header ("Bearer"), trimmed.
     * This is the encrypted string generateAccessToken stored. A missing Authorization header
     * gives AUTH011E.
     */
    @Override
    public Boolean isLogout(HttpServletRequest servletRequest) throws AuthenticationException {
        String authorizationHeader = null;
        if (servletRequest.getHeader("Authorization") != null) {
            authorizationHeader = servletRequest.getHeader("Authorization");
            String token = (authorizationHeader.substring("Bearer".length())).trim();
            AccessToken accessToken = accessTokenRepository.findAccessTokenByToken(token);
            accessTokenRepository.delete(accessToken);
        }else {
            throw new AuthenticationException("AUTH011E");
        }
        return true;
    }

    

    /**
     * A user whose external id is set and is not "non" is checked by SEAS. A failure to load the
     * SEAS properties is only logged. A false result or any exception gives AUTH009E. Other users
     * need a stored passkey (else AUTH001E) and are checked by checkDBPassphrase. The last-access
     * IP and time are recorded only after either check passes. A null user gives AUTH001E.
     */
    private UserEntity validateLoginUser(HttpServletRequest request,UserEntity user,String clientIP,LoginRequest loginRequest) throws AuthenticationException {
        String dbPassword = null;

        if (user != null) {
            dbPassword = user.getPasskey();
            if (user.getExternalID() != null && !"non".equals(user.getExternalID())) {
                Boolean externalAuth = false;
                try {

                    sysProConfig.setSeasSystemProp();
                    logger.info("Seas configuration parameters are configured");

                } catch (Exception e) {
                	logger.error("Exception occured while reading seas secure properties from configuration",e);
                }

                try {
                    externalAuth = acSeasService.authenticate(user.getExternalID(),loginRequest.getPassword());
                    if (!Boolean.TRUE.equals(externalAuth)) {
            			throw new AuthenticationException("AUTH009E");
            		} 

                } catch (AuthenticationException e) {
                	throw e;
                } catch (Exception e) {
                	logger.error("Exception occured during seas authentication",e);
                	throw new AuthenticationException("AUTH009E");
                }

            } else {
                if (dbPassword == null) {
                    logger.error("Indigestable passphrase is invalid");
                    throw new AuthenticationException("AUTH001E");
                } 
                
                 checkDBPassphrase(dbPassword,user,clientIP,loginRequest.getPassword(),request);
                 
            }
            updateLastLogin(user, clientIP);
        } else{
			throw new AuthenticationException("AUTH001E");
		}

        return user;
    }
    
    /**
     * Uses the same three-form comparison as login, without the bound-IP check. A CryptoException
     * from the digest goes to the caller instead of being mapped to an error code. A null user or
     * passkey gives AUTH001E.
     */
    private UserEntity validateChangeLoginUser(HttpServletRequest request,UserEntity user,ChangePasswordRequest changeRequest) throws AuthenticationException, CryptoException {
        String dbPassword = null;

        if (user != null) {
            dbPassword = user.getPasskey();
            if (dbPassword != null) {
            logger.info("Starting digest of passphrase with TEMP ----");
            String digestedPasswordWithTemp = webRootPassMgr.digest("{TEMP}" + changeRequest.getPassword());
            backwardPassword(digestedPasswordWithTemp,request,changeRequest.getPassword(),dbPassword);
            }else {
            	logger.error("Indigestable passphrase is invalid");
                throw new AuthenticationException("AUTH001E");
            }
        }else {
        	throw new AuthenticationException("AUTH001E");
        }

        return user;
    }

    /**
     * The access time is recorded in UTC.
     */
    protected void updateLastLogin(UserEntity user, String ipAddress) {
        userRepository.updateLastAccessedFromIP(user.getId(), ipAddress, LocalDateTime.now(ZoneId.of("UTC")));
    }
    
 
    
    /**
     * Decrypts the stored passkey and accepts the input if the result equals one of three forms,
     * tried in order: digest("{TEMP}" + input), digest(input), or the raw input. For example, a
     * passkey stored as encrypt(digest("{TEMP}Abc1!xyz")) matches the first form when "Abc1!xyz"
     * is entered. caughtExceptionPassphrase turns a mismatch into an error. IO, provider and
     * crypto failures give AUTH001E.
     */
    @Transactional
    public void backwardPassword(String digestedPasswordWithTemp,HttpServletRequest request,
    		String loginPassphrase,String dbPassword) throws AuthenticationException{
    	try {
    		boolean passwordsMatch=false;
            String decryptedDBPassword = new String(webRootPassMgr.decryptPassword(dbPassword));


            if (!digestedPasswordWithTemp.equals(decryptedDBPassword)) {
            	 logger.info("Starting digest of passphrase without TEMP ----");
                 String digestedPasswordWithoutTemp = webRootPassMgr.digest(loginPassphrase);
                if (!digestedPasswordWithoutTemp.equals(decryptedDBPassword)) {
                    logger.info("Starting decryption of passphrase ----");
                    // Decrypts the same stored value again, so the third comparison checks the raw
                    // input against the decrypted passkey.
                    String decryptedPassword = new String(webRootPassMgr.decryptPassword(dbPassword));
                    if (decryptedPassword.equals(loginPassphrase)) {
                        passwordsMatch = true;
                    }
                } else {
                    logger.info("Logged in with normal passphrase, valid request");
                    passwordsMatch = true;
                }

            } else {
                logger.info("digest passphrase with temp comparison vaild for given request");
                passwordsMatch = true;
            }
            caughtExceptionPassphrase(passwordsMatch,request);
	    }
		catch(IOException | SCIProviderException | CryptoException e) {
	    	logger.error("Indigestable passphrase in IOException block", e);
            throw new AuthenticationException("AUTH001E");
	}
    }
	
	/**
	 * When the user has a bound TCP/IP address, a non-null client IP that differs from it is
	 * rejected with AUTH001E; a null client IP skips this check. A CryptoException from digesting
	 * gives AUTH012E when the request URL contains the change-password path, and AUTH001E
	 * otherwise.
	 */
	private void checkDBPassphrase(String dbPassword, UserEntity user, String clientIP,
			String requestPassphrase,HttpServletRequest request) throws AuthenticationException {
		
		 if (StringUtils.hasLength(user.getTcpIpAddress())) {
             if (clientIP != null && !user.getTcpIpAddress().equals(clientIP))
                 throw new AuthenticationException("AUTH001E");
         }
		 
		try {
			 logger.info("Starting digest of passphrase with TEMP ----");
	         String digestedPasswordWithTemp = webRootPassMgr.digest("{TEMP}" + requestPassphrase);
	         backwardPassword(digestedPasswordWithTemp,request,requestPassphrase,dbPassword);
		
		}catch(CryptoException e) {
			logger.error("Indigestable passphrase in crypto exception block", e);
			if(request.getRequestURL().toString().contains("/api/auth/password/changePassword")) {
				throw new AuthenticationException("AUTH012E");
			}else {
				throw new AuthenticationException("AUTH001E");
			}
		}
		
	}
    
	/**
	 * Applies the same storage rule as checkUser: admins get encrypt(password) and others get
	 * encrypt(digest(password)). The notice is emailed on a separate thread (flag true), so the
	 * caller does not wait on mail delivery.
	 */
	public void setandsendNewPassword(UserEntity user,ChangePasswordRequest changeRequest) throws UserBaseException, IOException, SCIProviderException, CryptoException {
		 String digestedPassphrase = changeRequest.getChangePassword();
        String digestEncryptPassphrase=null;
        if(! isEPBackwardCompatibilityAllowedFor(user)){
        	digestedPassphrase=webRootPassMgr.digest(changeRequest.getChangePassword());
            logger.debug("Super admin user passphrase change request is addressed");
        }
        digestEncryptPassphrase=webRootPassMgr.encryptPassword(digestedPassphrase);
        userService.updateUserPassword(user,digestEncryptPassphrase);
        String body = String.format("Dear %s, \r\n\r\nYour password has been recently changed. If you did not request this change, please contact your System Administrator to secure your account. \r\n\r\n\r\nThanks,\r\nAcme Control Center Director",user.getUserId());
        String subject = "ALERT! Account Activity Reported";
        sendEmail(user, body, subject, true);
	}
	
	/**
	 * True for users RoleService treats as admins. Their passwords are stored without a digest,
	 * and backwardPassword matches them by its raw comparison.
	 */
	public boolean isEPBackwardCompatibilityAllowedFor(UserEntity user){
	    return roleService.isAdminUser(user);
	}
	
	/**
	 * The JWT has the user's name as subject, claims rid, id and res, and expires
	 * expirationTimeMins after now. For example, a token issued at 10:00 with 60 minutes expires
	 * at 11:00. It is signed with HS256, and the whole compact string is then encrypted. That
	 * encrypted string is saved and returned, so token lookups use it. An encryption failure gives
	 * AUTH002E.
	 */
	private String generateAccessToken(UserEntity user, Long roleId,Boolean isRestricted) throws AuthenticationException {
	if(user==null) {
		throw new AuthenticationException("AUTH001E");
	}
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    cal.add(Calendar.MINUTE, expirationTimeMins);
    cal.getTime();
    String accessToken = Jwts.builder()
        .setSubject(user.getName())
        .claim("rid", roleId)
        .claim("id",user.getId())
        .claim("res",isRestricted)
        .setExpiration(cal.getTime())
        .signWith(SignatureAlgorithm.HS256,
            AuthenticationConstants.JWT_SIGNING_KEY)
        .compact();
    
    try {
    	 accessToken = webRootPassMgr.encryptPassword(accessToken);
	} catch (CryptoException | IOException | SCIProviderException e) {
		throw new AuthenticationException("AUTH002E");
	}
    saveAccessToken(accessToken,user.getUserId());
    return accessToken;
    
  }

  /**
   * Created and last-accessed times are two separate readings of the current time in milliseconds.
   * The token is linked to the user's userId.
   */
  private void saveAccessToken(String token, String userId) {
    AccessToken responseToken = new AccessToken();
    responseToken.setToken(token);
    responseToken.setCreatedOn((Calendar.getInstance()).getTimeInMillis());
    responseToken.setLastAccessedOn((Calendar.getInstance()).getTimeInMillis());
    responseToken.setUserDetail(userId);
    
    accessTokenRepository.save(responseToken);
  }
  
  private char[] getDigestedPassword(String clearPassword) throws CryptoException {
      return webRootPassMgr.digest(clearPassword).toCharArray();
  }


	/**
	 * An IP with no entry, or with attempts left, is not locked. At zero attempts it stays locked
	 * while lockTimestamp + lockduration is not before now. For example, with lockduration 300000
	 * and a lock at 1,000,000 ms, it unlocks after 1,300,000 ms. An expired lock removes the
	 * entry, so the IP starts again with the full allowance.
	 */
	private Boolean checkIpAddressLocked(String clientIPAddress) {
		LoginAttemptData attemptDetails=loginAttempts.get(clientIPAddress);
		if(attemptDetails==null) {
			return false;
		}
		if(attemptDetails.getAttemptsLeft()==0) {
			if((attemptDetails.getLockngTimeStamp()+Long.parseLong(lockduration.trim()))<(Calendar.getInstance()).getTimeInMillis()) {
				loginAttempts.remove(clientIPAddress);
				return false;
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Called after a successful login; removing the entry restores the full number of attempts for
	 * that IP.
	 */
	private void resetAuthAttemptData(String clientIPAddress) {
		LoginAttemptData attemptDetails=loginAttempts.get(clientIPAddress);
		if(attemptDetails==null) {
			logger.debug("Account still locked");
		}else {
			loginAttempts.remove(clientIPAddress);
		}
	}
	
	/**
	 * Returns false when the stored passkey equals encrypt(digest(input)), ignoring case, which is
	 * a normal password. Otherwise it decrypts the stored passkey and encrypt(digest("{TEMP}" +
	 * input)) and compares the plaintexts, ignoring case. True means the login used a temporary
	 * password. It runs only for local users, after validation has passed.
	 */
	private Boolean tempUserPasswordCheck(UserEntity user,String loginPassphrase) throws CryptoException, IOException, SCIProviderException {
		
		String hashedPassword= user.getPasskey();
		String tempPassword=webRootPassMgr.digest("{TEMP}"+loginPassphrase);
		tempPassword=webRootPassMgr.encryptPassword(tempPassword);
        loginPassphrase = webRootPassMgr.digest(loginPassphrase);
        if(hashedPassword.equalsIgnoreCase(webRootPassMgr.encryptPassword(loginPassphrase))) {
            logger.info("No temporary password for given request");
            return false;
        }
        logger.info("Temporary password for given request");
		String decryptedDBPassword = new String( webRootPassMgr.decryptPassword(hashedPassword));
		String decryptedTempPassword=new String(webRootPassMgr.decryptPassword(tempPassword));
		return decryptedDBPassword.equalsIgnoreCase(decryptedTempPassword);
	
	}
	

    /**
     * Loads the mail system properties first; a failure there is only logged and sending is still
     * attempted. With flag true the send runs on a new thread, so its errors never reach the
     * caller. With false it runs in the calling thread. The forgot and reset flows send
     * synchronously.
     */
    @Transactional
	private void sendEmail(UserEntity user, String body, String subject,boolean flag) {
		EmailComponent emailComponent = new EmailComponent();
        emailComponent.setSendTo(user.getEmail());
        emailComponent.setBody(body);
        emailComponent.setSubject(subject);
        
        try {
        	sysProConfig.setEmailSystemProp();
        }
        catch (Exception e) {
        	logger.error("Exception occured while reading email properties from configuration",e);
        }
		
		if(flag) {
        	new Thread(() -> {EmailService.sendTextEmail(emailComponent);}).start();
        }else {
        EmailService.sendTextEmail(emailComponent);
        }
		
	}
	 /**
	  * An empty token returns false without an exception. A missing row, a missing creation date,
	  * or creationDate + activeExpiryIndays before now in UTC gives AUTH014E. For example, a link
	  * created on day 1 at 10:00 with 7 days stays valid until day 8 at 10:00.
	  */
	 @Override
    @Transactional
    public Boolean authorizeActivationLinkToken(String token) throws AuthenticationException {
		    if(StringUtils.hasLength(token)) {
		     Optional<UserActivationEntity> uae = userActivationRepository.getActivationCode(token);
		     if(! uae.isPresent() || uae.get().getCreationDate() == null || uae.get().getCreationDate().plusDays(activeExpiryIndays).isBefore(LocalDateTime.now(ZoneId.of("UTC")))) {
		       logger.warn("Given activation link code is expired :");
		       throw new AuthenticationException("AUTH014E");
		     }
		     return true;
		    }else {
		    	return false;
		    }
    }
	
	
	/**
	 * Requires an uppercase letter, a lowercase letter, a digit, one of #?!@$%^&*- and at least 8
	 * characters. For example, "Passw0rd!" passes and "password1" fails. Callers check that the
	 * value is non-empty before calling.
	 */
	private boolean testUserPassphrase(String passphrase) {
		String pwPattern="^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";
		return Pattern.compile(pwPattern).matcher(passphrase).matches();
	}

	

    /**
     * The lock check sits outside the try, so a request refused as locked does not count as a
     * failure. Every AuthenticationException inside the try is rethrown with its code and the
     * attempts left from reportAuthenticationFailureAttempt. That call can itself throw AUTH008E
     * on the failure that locks the IP. Crypto, IO and provider exceptions pass through without
     * being counted. On success the token and flags are returned, the IP's failure record is
     * cleared and a LOGGED_IN audit row is written.
     */
    @Override
    @Transactional
    public LoginResponse loginAndGenerateAccessToken(HttpServletRequest request, LoginRequest loginRequest,String clientIPAddress) throws AuthenticationException, CryptoException, IOException, SCIProviderException {
    	
    	if(checkIpAddressLocked(clientIPAddress)) {
			throw new AuthenticationException("AUTH008E");
		}
        String accessToken = null;
        UserEntity user = null;
        Optional<UserActivationEntity> uae = null;
        try{
        if (loginRequest == null || loginRequest.getUserId() == null || loginRequest.getPassword() == null) {
            throw new AuthenticationException("AUTH006E");
        }
        user = userRepository.findByUserIdIgnoreCase(loginRequest.getUserId());
        uae = userActivationRepository.getActivationCode(loginRequest.getPassword());
        // An activation row is looked up by the submitted password. If the password equals a
        // pending activation code, ignoring case, the login is refused with AUTH001E.
        if (uae.isPresent() && uae.get().getActivationCode().equalsIgnoreCase(loginRequest.getPassword())) {
			throw new AuthenticationException("AUTH001E");
		}

        if (user == null) {
            throw new AuthenticationException("AUTH001E");
        }
    	validateLoginUser(request,user,clientIPAddress,loginRequest);
    	Long roleId=getRoleId(user);
    	boolean isRestricted = roleService.isRestrictedRole(roleId);
    	
        accessToken = generateAccessToken(user, roleId, isRestricted );
        
        LoginResponse response = new LoginResponse();
        response.setAccessToken(accessToken);
        response.setUserName(user.getUserId());
        // The temporary-password flag is computed only for local users. isExternal is true
        // whenever the external id is non-null, including "non".
        if(user.getExternalID() == null || "non".equals(user.getExternalID()) ) {
        response.setIsTempPassword(tempUserPasswordCheck(user, loginRequest.getPassword()));
        }
        response.setIsExternal(user.getExternalID()!=null);
        response.setIsRestricted(isRestricted);
        response.setRoleId(roleId);
        
        resetAuthAttemptData(clientIPAddress);
        collectAudit(user,clientIPAddress,LOGIN_REQUEST);
        
        return response;
        
      }catch(AuthenticationException ex) {
          throw new AuthenticationException(ex.getCode(), reportAuthenticationFailureAttempt(clientIPAddress),ex);
      }

    }


    /**
     * The user and any pending activation row are read before the lock check. The old activation
     * row is deleted, even for an unknown user id, so only the newest link stays valid. The value
     * returned by updateUserPassword becomes both the activation code and the link token. The link
     * uses the web host name and applicationPort. The email is sent synchronously, then tokens are
     * deleted, a cluster event saved and a FORGOT audit row written. An unknown user gives
     * AUTH013E.
     */
    @Override
    @Transactional
    public Boolean forgotPassword(ForgotPasswordRequest forgotPasswordrequest,String clientIPAddress) throws AuthenticationException, IOException, SCIProviderException {

        String userId = forgotPasswordrequest.getUserId();
        UserEntity user = userRepository.findByUserIdIgnoreCase(userId);
        Optional<UserActivationEntity> uaeDetails = userActivationRepository.getActiveUserId(userId);
        checkIPLocked(clientIPAddress);

        if(uaeDetails.isPresent()){
        	userActivationRepository.delete(uaeDetails.get());
		}
		if (user != null) {
            validateUser(user);
            try {
				String newPassword = userService.updateUserPassword(user, null);
				UserActivationEntity uae = new UserActivationEntity(userId, newPassword);
				String ipAddress = getHostAddress();
				userActivationRepository.save(uae);
				String body = String.format(
						"Dear %s, \r\n\r\nWe have received a request for forgot password from your Control Center Director account. \r\nPlease login to your account using the activation link given below: \r\n%s\r\n\r\nThanks,\r\nAcme Control Center Director",
						user.getUserId(), "https://"+ipAddress+":"+applicationPort+"/ccd-ui/activationCode?token="+newPassword);
				String subject = "ALERT! Account forgot password request inititated";
				sendEmail(user, body, subject, false);
				accessTokenRepository.deleteTokenBasedOnUserID(user.getName());
				clusterEventRepository.save(updateClusterEventData(user));
				collectAudit(user, clientIPAddress, FORGOT_PASSWORD_REQUEST);
			} catch (UserBaseException e) {
                // A UserBaseException is rethrown as AuthenticationException with the same code.
                throw new AuthenticationException(e.getCode());
            }
        } else {
            throw new AuthenticationException("AUTH013E");
        }

        return true;
    }


	/**
	 * Any non-null external id, including "non", is rejected with AUTH013E. So only users with no
	 * external id can change, reset or set passwords.
	 */
	private void validateUser(UserEntity user) throws AuthenticationException {
		if (user.getExternalID() != null) {
            throw new AuthenticationException("AUTH013E");
        }
	}


    /**
     * Follows the same steps as forgotPassword, but the logged-in caller must not be restricted,
     * else AUTH010E. An unknown user gives AUTH001E, and the audit row is RESET.
     */
    @Override
    @Transactional
    public Boolean resetPassword(String userId,String clientIPAddress) throws AuthenticationException, IOException, SCIProviderException {
        
        UserEntity user = userRepository.findByUserIdIgnoreCase(userId);
        Optional<UserActivationEntity> uaeDetails = userActivationRepository.getActiveUserId(userId);
        checkIPLocked(clientIPAddress);

        if(uaeDetails.isPresent()){
        	userActivationRepository.delete(uaeDetails.get());
		}
        if (user != null) {
            validateUser(user);
            if (!loggedinUser.isRestricted()) {
                try {
                    String newPassword=  userService.updateUserPassword(user,null);
                    UserActivationEntity uae = new UserActivationEntity(userId, newPassword);
                    userActivationRepository.save(uae);
                    String ipAddress = getHostAddress();
                    String body = String.format(
                            "Dear %s, \r\n\r\nWe have received a request for reset password for your Control Center Director account. Please click on the link below to reset your password: \r\n%s\r\n\r\nIf you did not request this change, please contact your System Administrator to secure your account. \r\n\r\n\r\nThanks,\r\nAcme Control Center Director",
                            user.getUserId(), "https://"+ipAddress+":"+applicationPort+"/ccd-ui/activationCode?token="+newPassword);
                    String subject = "ALERT! Account reset password request inititated";
                    sendEmail(user, body, subject, false);
                    accessTokenRepository.deleteTokenBasedOnUserID(user.getName());
                    clusterEventRepository.save(updateClusterEventData(user));
                    collectAudit(user, clientIPAddress, RESET_PASSWORD);
                } catch (UserBaseException e) {
                throw new AuthenticationException(e.getCode());
                }
            } else {
                throw new AuthenticationException("AUTH010E");
            }
        } else {
        	throw new AuthenticationException("AUTH001E");
        }
        
        return true;
    }
    
    /**
     * A mismatch gives AUTH012E when the request URL contains the change-password path, and
     * AUTH001E otherwise; a match returns without action.
     */
    protected void caughtExceptionPassphrase(boolean passwordsMatch,HttpServletRequest request) throws AuthenticationException {
    	if (!passwordsMatch) {
    		if(request.getRequestURL().toString().contains("/api/auth/password/changePassword")) {
    			logger.error("Passphrase is invalid");
        		throw new AuthenticationException("AUTH012E");
    		}else {
            logger.error("User id not found");
            throw new AuthenticationException("AUTH001E");
    		}	
    	}
	}


	/**
	 * The first failure for an IP stores allowedattempts - 1. Each later failure decrements the
	 * count. The failure that reaches zero stamps the lock time, writes a Locked audit row with no
	 * user and throws AUTH008E instead of returning. For example, with 3 allowed, failures return
	 * 2, then 1, and the third throws AUTH008E.
	 */
	private Integer reportAuthenticationFailureAttempt(String clientIPAddress) throws AuthenticationException{
		LoginAttemptData attemptDetails=loginAttempts.get(clientIPAddress);
		if(attemptDetails==null) {
			attemptDetails=new LoginAttemptData();
			attemptDetails.setAttemptsLeft((Integer.parseInt(allowedattempts.trim()))-1);
			loginAttempts.put(clientIPAddress,attemptDetails);
		}else {
			if(attemptDetails.getAttemptsLeft()-1==0) {
				attemptDetails.setAttemptsLeft(0);
				attemptDetails.setLockngTimeStamp((Calendar.getInstance()).getTimeInMillis());
				collectAudit(null, clientIPAddress, ACCOUNT_LOCKED);
				if(checkIpAddressLocked(clientIPAddress)) {
					throw new AuthenticationException("AUTH008E");
				}
			}else {
				attemptDetails.setAttemptsLeft(attemptDetails.getAttemptsLeft()-1);
				loginAttempts.put(clientIPAddress,attemptDetails);
			}
		}
		return attemptDetails.getAttemptsLeft();
	}
	

	/**
	 * Builds an XML event with action "updated", the user's id and name, and entity type
	 * ControlCenterUser. The user's name is inserted into the attribute exactly as stored.
	 */
	public ClusterEventEntity updateClusterEventData(UserEntity user) {
		StringBuilder eventData = new StringBuilder();
		eventData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		eventData.append("<data action=\"updated\" entityId=\"" + user.getId() + "\" entityName=\"" + user.getName()
				+ "\" entityType=\"ControlCenterUser\"/>");
		return clusterEventData(eventData);
	}

	/**
	 * Same as updateClusterEventData but with action "inserted"; checkUser uses it after a
	 * password is set from an activation token.
	 */
	public ClusterEventEntity createClusterEventData(UserEntity user) {
		StringBuilder eventData = new StringBuilder();
		eventData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		eventData.append("<data action=\"inserted\" entityId=\"" + user.getId() + "\" entityName=\"" + user.getName()
				+ "\" entityType=\"ControlCenterUser\"/>");
		return clusterEventData(eventData);
	}

	/**
	 * Every event is broadcast "b", has type "conf" and starts with isProcessed 0. createdBy is
	 * set only when a request context is bound to the current thread. The source id is the max
	 * detail for the SOURCE_WEB node type.
	 */
	public ClusterEventEntity clusterEventData(StringBuilder eventData) {
		ClusterEventEntity clusterEvent = new ClusterEventEntity();
		clusterEvent.setBroadcastType("b");
		clusterEvent.setClusterId(ClusterEventConstant.SUPER_USER_WEB);

		clusterEvent.setEventData(eventData.toString());

		if (RequestContextHolder.getRequestAttributes() != null) {
			clusterEvent.setCreatedBy(ClusterEventConstant.SUPER_USER_WEB);
		}

		clusterEvent.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
		clusterEvent.setEventType("conf");
		clusterEvent.setSourceId(serverRepository.getMaxDetailByNodeTypeId(ClusterEventConstant.SOURCE_WEB));
		clusterEvent.setIsProcessed(0);
		return clusterEvent;
	}
										   
	/**
	 * Shared guard for the change, forgot and reset flows. It throws AUTH008E for a locked IP but,
	 * unlike login, never records a failure.
	 */
	private void checkIPLocked(String clientIPAddress) throws AuthenticationException {
		if(checkIpAddressLocked(clientIPAddress)) {
			throw new AuthenticationException("AUTH008E");
		}
	}
	
	/**
	 * Returns the web host name used in activation links, reading it once for the log line and
	 * again for the result.
	 */
	public String getHostAddress() throws IOException {
		logger.info("HOSTNAME COMING AS ::"+ServerNetworkServiceImpl.getWebHostName());
        return ServerNetworkServiceImpl.getWebHostName();

	}
	
    /**
     * The audit name field holds the client IP. The message id and text depend on the request
     * type. RESET reads the user's name, so callers pass a non-null user for it. ACCOUNT_LOCKED
     * replaces the user name with "<System>". The timestamp and partition key come from two
     * separate GMT0 readings of the current time.
     */
    private void collectAudit(UserEntity user,String clientIPAddress,byte requestType) {
        AuditLog log = new AuditLog();
        log.setEntity("Authentication");
        log.setName(clientIPAddress);
        if (user != null)
            log.setUserName(user.getName());
        if(requestType==LOGIN_REQUEST) {
        	log.setMessageId("LOGGED_IN");
        	log.setMessageText("Logged In from IP:"+clientIPAddress);
        }else if(requestType==FORGOT_PASSWORD_REQUEST) {
        	log.setMessageId("FORGOT");
        	log.setMessageText("Forgot Password Initiated from IP:"+clientIPAddress);
        }else if(requestType==CHANGE_PASSWORD_REQUEST) {
        	log.setMessageText("Changed password");
        	log.setMessageId("CHANGE");
        }else if(requestType==RESET_PASSWORD) {
        	log.setMessageId("RESET");
        	log.setMessageText("Reset Password for User " + "<"+user.getName()+">" + " initiated");
        }else if(requestType==ACCOUNT_LOCKED) {
        	log.setUserName("<System>");
        	log.setMessageId("Locked");
        	log.setMessageText("Maximum login attempts reached. Locked IP:"+clientIPAddress);
        }
        log.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
        log.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
        log.setOperation(OperationType.INSERTED.getAsString());
        auditLogRepository.save(log);
    }


    
}
