/*
 * Backs user administration: paged, filtered and sorted listing, reading one user with its role,
 * creating and updating users, deleting them, CSV export and password setting. Create and update
 * both go through saveUpdatedUser. It validates the model, maps it onto a new or loaded
 * UserEntity, stamps audit dates, handles the temporary passkey and activation row, saves, and
 * then rewrites the user's single role mapping and stores the old and new role ids in
 * AuditLogHolder. Deletion clears the activation row, access tokens and role mapping, and records
 * an audit log and a cluster event. The logged-in user comes from the injected UserDetails, and
 * requests that modify or delete that user's own account are rejected.
 */
package cd.admincenter.user.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.authentication.repository.AccessTokenRepository;
import cd.admincenter.config.SystemPropertyConfig;
import cd.admincenter.constant.Constant;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.repository.RoleRepository;
import cd.admincenter.role.service.RoleServiceImpl;
import cd.admincenter.server.constant.ClusterEventConstant;
import cd.admincenter.server.entity.ClusterEventEntity;
import cd.admincenter.server.repository.ClusterEventRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.server.service.ServerNetworkServiceImpl;
import cd.admincenter.spec.OffsetBasedPageRequest;
import cd.admincenter.user.entity.UserActivationEntity;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserEntityProjection;
import cd.admincenter.user.entity.UserRole;
import cd.admincenter.user.entity.UserRoleEntity;
import cd.admincenter.user.entity.UserRoleRepository;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.AbstractUserModel;
import cd.admincenter.user.model.ModifyUserModel;
import cd.admincenter.user.model.SaveUserModel;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.user.model.UserModel;
import cd.admincenter.user.repository.UserActivationRepository;
import cd.admincenter.user.repository.UserRepository;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.GenericUtils;
import cd.admincenter.utils.Whitelist;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import com.email.models.EmailComponent;
import com.email.services.EmailService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.Validator;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * This class provides methods to support the following functions regarding user
 * administration:
 * 
 * <br/>
 * Get the users details with pagination and sort for user management.
 * 
 * <br/>
 * Delete the users based on their id.
 * 
 * <br/>
 * Get the user details based on the user's Id.
 * 
 * <br/>
 * Add or Update a user.
 * 
 * <br/>
 * Get the total number of users in the user administration.
 * 
 * <br/>
 * Generate CSV view for exporting User details.
 * 
 * <br/>
 * Update password for given User.
 * 
 * <br/>
 * @see UserService
 * @see UserRepository
 * @see UserRoleRepository
 * @see AccessTokenRepository
 * @see UserDetails
 * @see WebRootPassMgr
 * @see Validator
 * @see AuditLogServiceImpl
 * 
 */
@Service
public class UserServiceImpl implements UserService {

	private static final String EMPTYSTRING = "";
	private static final String GMT0 = "GMT0";
	/**
	 * Default page used when a listing request carries no paging or sort fields: offset 0, ten
	 * rows.
	 */
	private static final int START_LIMIT = 0;
	private static final int LIMIT_SIZE = 10;
	
	private static final Logger logger = LoggerFactory.getLogger(UserServiceImpl.class);
	/**
	 * Twelve columns, in the same order that getUserEntityAsCSV appends values, so a column added
	 * here must also be appended there.
	 */
	private static final String USERSHEADER =
		"User ID,Email ID,Last Logged-in,TCPIP Address,Last Login IP,User Description,External ID,Created By,Created Date(UTC),Modified By,Modified Date(UTC),Role Name";
	/**
	 * Port placed in the activation link of the welcome email; 9443 when the property is absent.
	 */
	@Value("${server.port:9443}")
	public int applicationPort;

	@Autowired
	private UserRepository userRepository;

	/**
	 * The logged-in user; its getUserID drives the self checks and fills createdBy and modifiedBy.
	 */
	@Autowired
	UserDetails userDetails;
	
	@Autowired
	ServerRepository serverRepository;
	
	@Autowired
	private ClusterEventRepository clusterEventRepository;
	
	@Autowired
	UserRoleRepository userRoleRepository;

	@Autowired
	private UserActivationRepository userActivationRepository;
	
	@Autowired
	RoleServiceImpl roleServiceImpl;
	
	@Autowired
	RoleRepository roleRepository;
	
	@Autowired
	private SystemPropertyConfig sysProConfig;
	
	@Autowired
	private WebRootPassMgr webRootPassMgr;
	
	@Autowired
	private AccessTokenRepository accessTokenRepository;
	
	@Autowired
	AuditLogServiceImpl auditLogService;
	
	String passwordForEmail = null;
	
    @Autowired
    Validator validator;

    /**
     * Prefixes for AuditLogHolder keys; the login user id is appended, so each user gets its own
     * old/new role pair.
     */
    public static final String AUDIT_NEW_ROLE_KEY = "USER_ROLE_NEW_KEY";
    public static final String AUDIT_OLD_ROLE_KEY = "USER_ROLE_OLD_KEY";
    

	@Override
	public GenericResponse<List<UserEntityProjection>> getAllUsers(FilterModel model, String userName) throws UserBaseException {
		// A blank or null userName means no filter; otherwise the value is upper-cased before the
		// helper derives the filter and the escape character from it.
		String filter = StringUtils.hasLength(userName) ? userName.toUpperCase() : null;
		char escapeCharacter = '\0';
		filter = FilterModelHelper.getFilterValue(filter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(filter);
		// The fixed default page is used only when all four paging fields are null; if any one is
		// set, the request takes the sorted path, which supplies a missing sort column itself.
		if (model.getLimit() == null && model.getStartIndex() == null && model.getSortColumn() == null
				&& model.getSortOrder() == null){
			return getUsersWithNullSortColumn(filter, escapeCharacter);
		}
		
		return getUsersWithSortColumn(model, filter, escapeCharacter);
		
	}

	private GenericResponse<List<UserEntityProjection>> getUsersWithSortColumn(FilterModel filterModel, String userId, char escapeCharacter) throws UserBaseException {
		// Maps UI column names, matched case-insensitively, to the names the repository query
		// sorts by; for example roleName becomes cc_role.name and userId becomes name.
		if (filterModel.getSortColumn() == null) {
			filterModel.setSortColumn("id");
		}
		
		if(filterModel.getSortColumn().equalsIgnoreCase("userId")) {
			filterModel.setSortColumn("name");
		}
		if(filterModel.getSortColumn().equalsIgnoreCase("lastLogin")) {
			filterModel.setSortColumn("lastLogin");
		}
		if(filterModel.getSortColumn().equalsIgnoreCase("roleName")) {
			filterModel.setSortColumn("cc_role.name");
		}

		// A null page gives an empty list with total 0 here, while the default path throws
		// ACUS00015E in the same situation.
		Page<UserEntityProjection> userDataEntityProjection = userRepository.getDefaultSortedList(FilterModelHelper.getPageableValues(filterModel), userId, escapeCharacter);
		//If no record found return empty list
		if(userDataEntityProjection !=null)
			return new GenericResponse<List<UserEntityProjection>>(userDataEntityProjection.getContent(), userDataEntityProjection.getTotalElements());
		
		return new GenericResponse<List<UserEntityProjection>>(Collections.emptyList(), 0l);
	}

	private GenericResponse<List<UserEntityProjection>> getUsersWithNullSortColumn(String userId, char escapeCharacter) throws UserBaseException {
			// Ascending by id from offset 0, LIMIT_SIZE rows, with the same filter and escape
			// character as the sorted path.
			Page<UserEntityProjection> pageData = userRepository.getDefaultSortedList(new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,Sort.by(Sort.Direction.ASC, "id")),userId, escapeCharacter);
			if(pageData !=null)
				return new GenericResponse<List<UserEntityProjection>>(pageData.getContent(), pageData.getTotalElements());
			throw new UserBaseException("ACUS00015E");
	}

	@Override
	@Transactional
	public boolean deleteUserById(Long id) throws UserBaseException {

		// Throws ACUS00004E for an unknown id before anything is removed.
		loggedInUserValidToDeleteOrGetGivenId(id);
		// Activation rows are keyed by the login user id.
		Optional<UserActivationEntity> uae = userRepository.findById(id)
				.flatMap(user -> userActivationRepository.getActiveUserId(user.getUserId()));
		if (uae.isPresent()) {
			userActivationRepository.delete(uae.get());
		}
		// Deleting the logged-in account is rejected with ACUS00019E; the steps below run only for
		// other users.
		if (isSelf(id)) {
			throw new UserBaseException("ACUS00019E");
		}
		// Tokens, audit log and cluster event need the entity's name and id, so they are produced
		// while the row still exists.
		Optional<UserEntity> userDetais = userRepository.findById(id);
		if (userDetais.isPresent()) {
			deleteToken(userDetais.get().getName());
			auditLogService.save(getAuditLogForDelete(userDetais.get()));
            clusterEventRepository.save(deleteClusterEventData(userDetais.get()));
		}

		// The role mapping is removed before the user row that it references.
		UserRoleEntity roleIDToUSerID = userRoleRepository.getAllUserToRole(id);
		if (roleIDToUSerID != null) {
			userRoleRepository.delete(roleIDToUSerID);
		}

		userRepository.deleteById(id);
		return true;
	}

	/**
	 * Builds the DELETED audit entry; timestamp and partKey come from two separate now() calls in
	 * the GMT0 zone.
	 */
	private AuditLog getAuditLogForDelete(UserEntity entity){
		AuditLog auditLog=new AuditLog();

        auditLog.setEntityId(entity.getId());
        auditLog.setAuditProcessor(entity.getAuditLogProcessor());
        auditLog.setEntity(entity.getAuditEntityName());
        auditLog.setName(entity.getName());
        auditLog.setOperation(OperationType.DELETED.getAsString());
        auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of(GMT0)));
        auditLog.setPartKey(LocalDateTime.now(ZoneId.of(GMT0)));
        auditLog.setMessageText("User " + entity.getName() + " Deleted");
		return auditLog;
	}

	@Override
	public boolean isSelf(Long id) {
		boolean flag = true;
		if (userDetails.getUserID().intValue() == id.intValue()) {
			return flag;
		}
		flag = false;

		return flag;
	}

	@Override
	public UserModel getUserById(Long id) throws UserBaseException {

		UserModel userDetailsObj = new UserModel();
		
		// After this existence check the lookup below normally finds the user, and the model is
		// then filled with its fields and role.
		loggedInUserValidToDeleteOrGetGivenId(id);
		Optional<UserEntity> user = userRepository.findById(id);
		if (user.isPresent()) {
			userDetailsObj = userDetailsObj.userObj2UserModel(user.get());
			getRoleDetailsForUser(userDetailsObj);
		}
		
		return userDetailsObj;
	}
	
	/**
	 * Sets roleId and roleName from the user's role mapping; both stay unset when there is no
	 * mapping or the role row is gone.
	 */
	public void getRoleDetailsForUser(UserModel userDetailsObj) {
		UserRoleEntity roleIDToUSerID = userRoleRepository.getAllUserToRole(userDetailsObj.getId());
		if (roleIDToUSerID != null) {
			Optional<Role> roleObj = roleRepository.findById(roleIDToUSerID.getUserRoleId().getRoleId());
			if(roleObj.isPresent()) {
				Role role = roleObj.get();
				userDetailsObj.setRoleId(role.getRoleId());
				userDetailsObj.setRoleName(role.getName());
			}
		}
	}

	@Override
	@Transactional
	public String saveUpdatedUser(AbstractUserModel userModelObject) throws UserBaseException, IOException, SCIProviderException,BindException {

		String userCreatedUpdatedStatus = null;
		String code = null;
		// Bean validation runs before any database work, and any violation is raised as
		// BindException.
		BeanPropertyBindingResult errors = new BeanPropertyBindingResult(userModelObject, userModelObject.getClass().getName());
		validator.validate(userModelObject, errors);
		if (errors.hasErrors()) {
			throw new BindException(errors);
		}

		try {

			basicCheckBeforeInsert(userModelObject);

			UserEntity userObj = convertUserModel2UserObj(userModelObject);
			UserEntity userNewObj = null;
			UserActivationEntity uae = null;

			// An existing entity with a non-zero id takes the update branch; a ModifyUserModel
			// without an id, or with id 0, is created as a new user.
			if (userObj == null || userObj.getId() != null && userObj.getId() != 0) {
				// Keeps the passkey consistent with the authentication type before saving.
				updateCaseGenTempPass(userObj);
				insertDateData(userObj, false);
				userNewObj = userRepository.save(userObj);
				// Builds the status text and drops the user's access tokens if the requested role
				// differs from the stored one.
				userCreatedUpdatedStatus = deleteToken(userModelObject, userObj, userNewObj);
			} else {
				logger.debug(MessageFormat.format("Going to insert new user :: {0}", userObj.getUserId()));
				insertDateData(userObj, true);
				logger.debug("Inside saveUpdatedUser method for given user :" + userObj.getUserId());

				// Removes any earlier activation row for the same login id, so at most one code
				// stays active.
				Optional<UserActivationEntity> uaeDetails = userActivationRepository.getActiveUserId(userObj.getUserId());
				if (uaeDetails.isPresent()) {
					userActivationRepository.delete(uaeDetails.get());
				}

				// Users marked "ext" get no temporary passkey, email or activation row;
				// externalAuthentication must be non-null here.
				if (!userObj.getExternalAuthentication().equalsIgnoreCase("ext")) {
					// The returned code is the raw UUID; the entity keeps only its digested and
					// encrypted form, while the raw code goes into the email link and the
					// activation row.
					code = generateAndInsertTempPassword(userObj);
					sendEmailToUser(userObj, code);
					uae = new UserActivationEntity(userObj.getUserId(), code);
					userActivationRepository.save(uae);
				}

				userNewObj = userRepository.save(userObj);
				userCreatedUpdatedStatus = "User successfully Created with user id ::" + userNewObj.getId();
				logger.debug(MessageFormat.format("User successfully inserted with ID :: {0}", userObj.getId()));
			}

			// Runs for both branches after the save, so userObj already has its generated id for
			// the mapping.
			saveIsUserRoleTable(userObj, userModelObject);
    		logger.debug(MessageFormat.format("Going to persist Role user mapping table data :: {0}", userObj.getId()));

			return userCreatedUpdatedStatus;
		} catch (RuntimeException rex) {
			throw new UserBaseException("ACUS00003E");
		}
	}

	/**
	 * Runs after the user save but before saveIsUserRoleTable, so the mapping read here still
	 * holds the old role, which is compared with the requested one.
	 */
	private String deleteToken(AbstractUserModel userModelObject, UserEntity userObj, UserEntity userNewObj) {
		UserRoleEntity roleIDToUSerID = userRoleRepository.getAllUserToRole(userNewObj.getId());
		if (userModelObject.getRoleId().intValue() != roleIDToUSerID.getUserRoleId().getRoleId()) {
			deleteToken(userNewObj.getUserId());
		}

		String userCreatedUpdatedStatus = "User successfully Updated with user id ::" + userNewObj.getId();
		logger.debug(MessageFormat.format("User successfully Updated with user id :: {0}", userObj.getId()));
		return userCreatedUpdatedStatus;
	}

	/**
	 * For "ext" users a stored passkey is cleared; for others with no passkey a new temporary one
	 * is generated, and its code is discarded here.
	 */
	private void updateCaseGenTempPass(UserEntity userObj) throws UserBaseException, IOException, SCIProviderException {
		if (userObj != null && StringUtils.hasLength(userObj.getExternalAuthentication()) && userObj.getExternalAuthentication().equalsIgnoreCase("ext")&& StringUtils.hasLength(userObj.getPasskey())) {
			userObj.setPasskey(null);
		} else if (userObj != null && ! StringUtils.hasLength(userObj.getPasskey()) && !userObj.getExternalAuthentication().equalsIgnoreCase("ext")) {
			generateAndInsertTempPassword(userObj);
		}
	}

	private void deleteToken(String userId) {
		logger.debug(MessageFormat.format("Checking for role chenage and delete login token for USERID:: {0} ", userId));
		// The repository returns a count, and the success message is logged only when exactly one
		// token was removed.
		int flag = accessTokenRepository.deleteTokenBasedOnUserID(userId);
		if (flag == 1) {
			// Logged at debug when debug is enabled, otherwise at info.
			if (logger.isDebugEnabled()) {
				logger.debug(MessageFormat.format("Token Deleted successfully for {0} as its roll has been changes ", userId));
			} else {
				logger.info(MessageFormat.format("Token Deleted successfully for {0} as its roll has been changes ", userId));
			}
		}
	}

	/**
	 * Sends the welcome email with an activation link built from the web host name,
	 * applicationPort and the code as the token parameter.
	 */
	private void sendEmailToUser(UserEntity userObj, String code) {
		try {
			EmailComponent emailComponent = new EmailComponent();
			emailComponent.setSendTo(userObj.getEmail());
			String ipAddress = ServerNetworkServiceImpl.getWebHostName();
			emailComponent.setBody(String.format(
					"Dear %s, \r\n\r\nWelcome to Control Center Director! Your user account has been created. \r\nPlease click on the link below to activate your access to the Control Center Director account: \r\n%s \r\n\r\nThanks,\r\nIBM Control Center Director",
					userObj.getUserId(), "https://" + ipAddress + ":" + applicationPort + "/ccd-ui/activationCode?token=" + code));
			emailComponent.setSubject("New User for Control Center Director is Successfully Registered");
			sysProConfig.setEmailSystemProp();
			EmailService.sendTextEmail(emailComponent);
		} catch (Exception e) {
			logger.error("Exception occured in email sending", e);
		}
	}

	/**
	 * Replaces the user's role mapping: the existing row is deleted, the change is recorded for
	 * auditing, and the new row is saved.
	 */
	public void saveIsUserRoleTable(UserEntity userObj, AbstractUserModel userModelObject) {

		UserRoleEntity userRoleEntity = new UserRoleEntity();
		UserRole userRole = new UserRole();
		userRole.setRoleId(userModelObject.getRoleId());
		userRole.setUserId(userObj.getId());
		userRoleEntity.setUserRoleId(userRole);

		UserRoleEntity roleIDToUSerID = userRoleRepository.getAllUserToRole(userObj.getId());
		if (roleIDToUSerID != null) {
			userRoleRepository.delete(roleIDToUSerID);
		}
		// Called with the deleted row so the old role id can still be read from it.
		collectAuditTrail(userObj, roleIDToUSerID, userRoleEntity);
        userRoleRepository.save(userRoleEntity);

	}
	
	/**
	 * Generate an audit log change around the fact that a user has been associated to a different role.
	 * @param userObj
	 * @param oldValue
	 * @param changedValue
	 */
	private void collectAuditTrail(UserEntity userObj,UserRoleEntity oldValue,UserRoleEntity changedValue) {
        // A new user has no previous mapping, so the old role is stored as null.
        if(oldValue == null) {
        	AuditLogHolder.storeObject(AUDIT_OLD_ROLE_KEY + userObj.getUserId(),null);
        }
        else {
        	AuditLogHolder.storeObject(AUDIT_OLD_ROLE_KEY + userObj.getUserId(),oldValue.getUserRoleId().getRoleId());
        }
		AuditLogHolder.storeObject(AUDIT_NEW_ROLE_KEY + userObj.getUserId(), changedValue.getUserRoleId().getRoleId());

	}	

	/**
	 * createdBy and createdDate are set only on insert, while the modified fields are set on every
	 * save; all of them use the logged-in user's id as text and UTC time.
	 */
	private void insertDateData(UserEntity userObj, boolean insertCreationDetais) {

		if (insertCreationDetais) {
			userObj.setCreatedBy(userDetails.getUserID().toString());
			userObj.setCreatedDate(LocalDateTime.now(ZoneId.of("UTC")));
		}
		userObj.setModifiedBy(userDetails.getUserID().toString());
		userObj.setModifiedDate(LocalDateTime.now(ZoneId.of("UTC")));

	}

	private void basicCheckBeforeInsert(AbstractUserModel userModelObject) throws UserBaseException {

		// Only ModifyUserModel is checked; an edit targeting the logged-in user's own id fails
		// with ACUS00001E.
		if (userModelObject instanceof ModifyUserModel && null != ((ModifyUserModel) userModelObject).getId()
				&& userDetails.getUserID().equals(((ModifyUserModel) userModelObject).getId())) {
			throw new UserBaseException("ACUS00001E");
		}
	}

	/**
	 * Returns the stored entity for a ModifyUserModel with a non-zero id, or null if that id is
	 * not found; otherwise a new entity whose userId and name both come from SaveUserModel. The
	 * remaining fields are then copied by UserModel.convertUserModel2UserObjInfo.
	 */
	private UserEntity convertUserModel2UserObj(AbstractUserModel userMObj) {

		UserEntity userObj = null;

		if (userMObj != null) {

			// modifying existing
			if (userMObj instanceof ModifyUserModel && null != ((ModifyUserModel) userMObj).getId()
					&& 0 != ((ModifyUserModel) userMObj).getId()) {
				Optional<UserEntity> userObjectLocal = userRepository.findById(((ModifyUserModel) userMObj).getId());
				if (userObjectLocal.isPresent()) {
					userObj = userObjectLocal.get();
				}
			} else { // Creating new user
				userObj = new UserEntity();
				if (userMObj instanceof SaveUserModel && null != ((SaveUserModel) userMObj).getUserId()) {
					userObj.setUserId(((SaveUserModel) userMObj).getUserId());
					userObj.setName(((SaveUserModel) userMObj).getUserId());
				}
			}

			if (null != userObj) {
				UserModel userModel = new UserModel();
				userModel.convertUserModel2UserObjInfo(userMObj, userObj);
			}

		}

		return userObj;
	}

	private void loggedInUserValidToDeleteOrGetGivenId(Long id) throws UserBaseException {

		// check that a user with the given id exists.
		Optional<UserEntity> userDetais = userRepository.findById(id);
		if (!userDetais.isPresent())
			throw new UserBaseException("ACUS00004E");
	}

	/**
	 * Writes the header and then one row per user, each row starting with a line separator; the
	 * writer is flushed and closed here, so the caller cannot write to it afterwards.
	 */
	@Override
	public void exportPackageForIdsTo(Long[] ids, BufferedWriter bufferedWriter,String userName,FilterModel fileModel)
			throws IOException, UserBaseException {

		
		bufferedWriter.write(USERSHEADER);
		// An id-to-login-id map is built once for all rows and is used to turn createdBy and
		// modifiedBy ids into login ids.
		HashMap<Long, String> mapUserIDToObject = (HashMap<Long, String>) getUserIdToUserObject();

		String filter = StringUtils.hasLength(userName) ? userName.toUpperCase() : null;

		// With explicit ids, unknown ids are skipped silently; an empty array exports every user,
		// narrowed by the optional filter.
		if (ids.length > 0) {
			for (long id : ids) {
				Optional<UserEntity> optionaluser = userRepository.findById(id);
				if (optionaluser.isPresent()) {
					bufferedWriter.write(getUserEntityAsCSV(optionaluser.get(), mapUserIDToObject));
				}
			}
		} else {
			ifNoIdProvidedInCsv(bufferedWriter, filter, mapUserIDToObject);
		}

		bufferedWriter.flush();
		bufferedWriter.close();
	}

	private void ifNoIdProvidedInCsv(BufferedWriter bufferedWriter, String filter,
			HashMap<Long, String> mapUserIDToObject) throws IOException {
		List<UserEntity> list = userRepository.findAll();
		// The filter is upper-cased by the caller and matched against each login id with
		// containsIgnoreCase.
		if(!StringUtils.isEmpty(filter)) {
			for (UserEntity user : list) {
				if (GenericUtils.containsIgnoreCase(user.getUserId(), filter)) {
					bufferedWriter.write(getUserEntityAsCSV(user, mapUserIDToObject));
				}
			}
		}else {
			for (UserEntity user : list) {
					bufferedWriter.write(getUserEntityAsCSV(user, mapUserIDToObject));
			}
		}
	}

	/**
	 * Uses a LinkedHashMap, so entries keep the findAll order; it is still a HashMap, so the
	 * caller's cast succeeds.
	 */
	public Map getUserIdToUserObject() {
		HashMap<Long, String> usermap = new LinkedHashMap<Long, String>();
		List<UserEntity> list = userRepository.findAll();
		for (UserEntity user : list) {
			usermap.put(user.getId(), user.getUserId());
		}
		return usermap;
	}

	/**
	 * Formats one CSV row in USERSHEADER order, passing most values through
	 * Whitelist.getWhitelistData.
	 */
	private String getUserEntityAsCSV(UserEntity user, HashMap<Long, String> mapUserIDToObject) {

		StringBuilder sb = new StringBuilder();
		sb.append(Constant.LINE_SEPARATOR);
		sb.append(user.getUserId());
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(user.getEmail()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(user.getLastLogin() != null ? user.getLastLogin().toString() : null));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(user.getTcpIpAddress()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(user.getLastLoginIP()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(!StringUtils.isEmpty(user.getUserDescription()) ? user.getUserDescription() : EMPTYSTRING));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(!StringUtils.isEmpty(user.getExternalID()) ? user.getExternalID() : EMPTYSTRING));
		sb.append(",");
		// createdBy holds a numeric id as text; parseLong throws NumberFormatException for
		// non-numeric values, and an id missing from the map gives null.
		sb.append(Whitelist.getWhitelistData(mapUserIDToObject
				.get(user.getCreatedBy() != null ? Long.parseLong(user.getCreatedBy()) : null)));
		sb.append(",");
		sb.append(user.getCreatedDate() == null ? EMPTYSTRING : user.getCreatedDate().toString());
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(mapUserIDToObject
				.get(user.getModifiedBy() != null ? Long.parseLong(user.getModifiedBy()) : null)));
		sb.append(",");
		sb.append(user.getModifiedDate() == null ? EMPTYSTRING : user.getModifiedDate().toString());
		sb.append(",");
		UserModel userDetailsObj = new UserModel();
		userDetailsObj.setId(user.getId());
		// The role is looked up once per row, costing a mapping query and a role query for each
		// exported user.
		getRoleDetailsForUser(userDetailsObj);
		
		sb.append(Whitelist.getWhitelistData(userDetailsObj.getRoleName()));

		// Blanks null fields that appended as the text "null"; for example "u1,null,x" becomes
		// "u1,,x".
		return sb.toString().replaceAll(",null,", ",,");
	}

	@Override
	public Integer userCount() throws UserBaseException {
		return userRepository.getUserCount();
	}

	@Override
	public String updateUserPassword(UserEntity user, String newPassword)
			throws UserBaseException,IOException, SCIProviderException {
		// A null password produces a temporary passkey, and the raw UUID is returned; otherwise
		// the given value is stored as passed in and returned.
		if (newPassword == null) {
			newPassword = generateAndInsertTempPassword(user);
		} else {
			user.setPasskey(newPassword);
		}
		// The user is recorded as modifying their own record, not the logged-in administrator.
		user.setModifiedBy(user.getId().toString());
		user.setModifiedDate(LocalDateTime.now(ZoneId.of("UTC")));
		userRepository.save(user);
		return newPassword;
	}

	private String generateAndInsertTempPassword(UserEntity userObj)
			throws UserBaseException,IOException, SCIProviderException {
		// The passkey stored is the encrypted digest of "{TEMP}" plus the UUID, and the UUID
		// itself is returned for use as the activation code.
		String uuid = UUID.randomUUID().toString();
		String tempPassword = null;
		String digestPassphrase = null;
		digestPassphrase = "{TEMP}" + uuid;
		
		try {
			tempPassword = webRootPassMgr.digest(digestPassphrase);
			tempPassword = webRootPassMgr.encryptPassword(tempPassword);

		} catch (CryptoException e) {
			throw new UserBaseException("ACUS00003E");
		}
		userObj.setPasskey(tempPassword);
		return uuid;
	}
	
	/**
	 * Builds the deletion event XML carrying the user's id and name, with entity type
	 * ControlCenterUser.
	 */
	public ClusterEventEntity deleteClusterEventData(UserEntity user) {
		StringBuilder eventData = new  StringBuilder();
		eventData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		eventData.append("<data action=\"deleted\" entityId=\""+ user.getId() +"\" entityName=\""+ user.getName() +"\" entityType=\"ControlCenterUser\"/>");
		return clusterEventData(eventData);
	}
	
	/**
	 * Creates a broadcast ("b") "conf" event marked unprocessed; createdBy is set only inside a
	 * web request, and the source id comes from the server repository.
	 */
	public ClusterEventEntity clusterEventData(StringBuilder eventData) {
		
		ClusterEventEntity clusterEvent = new ClusterEventEntity();
		clusterEvent.setBroadcastType("b");
		clusterEvent.setClusterId(ClusterEventConstant.SUPER_USER_WEB);
		clusterEvent.setEventData(eventData.toString());
		if(RequestContextHolder.getRequestAttributes() != null) {
		
			clusterEvent.setCreatedBy(ClusterEventConstant.SUPER_USER_WEB);
		}
		clusterEvent.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
		clusterEvent.setEventType("conf");
		clusterEvent.setSourceId(serverRepository.getMaxDetailByNodeTypeId(ClusterEventConstant.SOURCE_WEB));
		clusterEvent.setIsProcessed(0);
		return clusterEvent;
		
	}
}
