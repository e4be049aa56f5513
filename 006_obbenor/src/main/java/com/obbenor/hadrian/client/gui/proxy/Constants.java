/*
 * Defines the shared names for the client GUI as constants: XML tag and attribute names, custom
 * exit property keys, node and role prefixes, permission verbs, a password mask and one numeric
 * limit. Every member is a constant, so there is no state and no call order. Classes implement the
 * interface to use the names without a qualifier, as the token group info table model does with
 * the name and description tags. XML names and String.equals are both case-sensitive, so pairs
 * that differ only in case are distinct keys, while a few differently named constants share the
 * same text.
 */
package com.obbenor.hadrian.client.gui.proxy;

/**
 * Constants.
 */
public interface Constants {
	/**
	 * Each String here is set from a literal, so it is a constant variable in the Java sense and
	 * its text is copied into the classes that use it when they are built; after changing a value,
	 * rebuild those classes as well, or they keep the old text.
	 */
	static final String XMLTAG_ALLOWED = "allowed"; // Allowed methods
	static final String XMLTAG_ATTRIBUTEQUERYDEFS = "attributeQueryDefs"; // Attribute query def names
	static final String XMLTAG_ASSERTIONDEFS = "assertionDefs"; // Assertion def names
	static final String XMLTAG_ATTRS = "attrs"; // Attrs
	/**
	 * Holds the same text as XMLTAG_AUHMETHOD further down, so the two constants name one tag and
	 * cannot be told apart by value.
	 */
	static final String XMLTAG_AUTHMETHOD = "authMethod"; // Authentication method
	static final String XMLTAG_BASEDN = "baseDn";
	static final String XMLTAG_CERTEXTENSIONDEFS = "certExtensionDefs"; // Cert extension def names
	static final String XMLTAG_CLIENTALIAS = "clientAlias";
	static final String XMLTAG_CLOCKSKEWMARGINSECS = "clockSkewMarginSeconds"; // Clock skew margin
	static final String XMLTAG_CRLREQUIRED = "crlRequired";
	static final String XMLTAG_PROCESSDP = "processDP";
	static final String XMLTAG_DPHTTP = "dpHttp";
	static final String XMLTAG_DPHTTPS = "dpHttps";
	static final String XMLTAG_DPLDAP = "dpLdap";
	static final String XMLTAG_DPLDAPS = "dpLdaps";
	static final String XMLTAG_ENABLE_HTTP_SECURITY_HEADERS = "enableHttpSecurityHeaders";
	static final String XMLTAG_HTTP_SECURITY_HEADERS = "httpSecurityHeaders";
	static final String XMLTAG_ENABLE_PROXY_AUTHENTICATION = "enableProxyAuthentication"; // Proxy authentication related attributes
	static final String XMLTAG_PROXY_USER_ID = "proxyUserId";
	static final String XMLTAG_PROXY_USER_PASSWORD = "proxyUserPassword";
	static final String XMLTAG_DEFAULTS = "defaults";
	static final String XMLTAG_ENABLECACHE = "enableCache";
	static final String XMLTAG_ENABLED = "enabled";
	static final String XMLTAG_EXPGRACEPERIODHOURS = "expirationGracePeriodHours";
	static final String XMLTAG_EXPWARNINGDAYS = "expirationWarningDays";
	static final String XMLTAG_GLOBALCRLDEFNAMES = "globalCrlDefNames";
	static final String XMLTAG_HOST = "host";
	static final String XMLTAG_ID = "id";
	static final String XMLTAG_KEY_MANAGER_ALGO = "keyManagerAlgorithm";
	static final String XMLTAG_KEYSTORE = "keyStoreFile";
	static final String XMLTAG_KEYSTORE_PASS = "keyStorePassword";
	static final String XMLTAG_LDAPS = "ldaps"; // ldaps attr
	static final String XMLTAG_LDAPVER = "ldapVer";
	/**
	 * The leading underscore is part of the value, as in XMLTAG_UTC, XMLTAG_TYPE and the _auth
	 * prefixes, and it must be kept in any comparison.
	 */
	static final String XMLTAG_LOCALTIME = "_localtime"; // <_localtime>
	static final String XMLTAG_MATCHATTRS = "matchAttrs"; // Match attrs
	static final String XMLTAG_MESSAGE = "message";
	/**
	 * The token group info table model writes the text of each non-null column 1 edit on a
	 * GUIObject row into this attribute. While the model has a name, isCellEditable returns false
	 * for that column.
	 */
	static final String XMLTAG_NAME = "name";
	static final String XMLTAG_NONSECURE_DEF = "NonSecure";
	static final String XMLTAG_OID = "oid"; // OID
	static final String XMLTAG_ORIGINAL = "original"; // Original
	static final String XMLTAG_PATH = "path";
	static final String XMLTAG_PORT = "port";
	static final String XMLTAG_IPADDRESS = "ipAddress";
	static final String XMLTAG_BINDADDRESS = "bindAddress";
	static final String XMLTAG_BINDPORT = "bindPort";
	static final String XMLTAG_PRINCIPAL = "principal";
	static final String XMLTAG_PROPERTIES = "properties";
	static final String XMLTAG_PROTOCOL = "protocol";
	static final String XMLTAG_PROTOHOSTPORT = "protoHostPort";
	static final String XMLTAG_QUERYDEF = "queryDef"; // Query def name
	static final String XMLTAG_REFERRAL = "referral"; // Referral attr
	static final String XMLTAG_REFRESHATCONFIGUREDINTERVAL = "refreshAtConfiguredInterval"; // Refresh at interval support
	static final String XMLTAG_REFRESHATCRLNEXTUPDATE = "refreshAtCrlNextUpdate"; // Refresh at "next update"
	static final String XMLTAG_REFRESHINTERVALSECONDS = "refreshIntervalSeconds"; // Refresh interval in seconds
	static final String XMLTAG_REQUIRED = "required"; // Required attr
	static final String XMLTAG_RETURNATTRS = "returnAttrs"; // Return attrs
	static final String XMLTAG_SCOPE = "scope";
	static final String XMLTAG_SEARCHEXPR = "searchExpr";
	static final String XMLTAG_SECURE_CONNECTION = "secureConnection";
	/**
	 * Differs from XMLTAG_SECURE just below only in the case of its first letter, so the two are
	 * separate keys; XMLTAG_NONSECURE_DEF uses the same capitalised style.
	 */
	static final String XMLTAG_SECURE_DEF = "Secure";
	static final String XMLTAG_SECURE_ENABLED = "secureEnabled";
	static final String XMLTAG_SECURE = "secure";
	static final String XMLTAG_ENABLE_SECURITY = "enableSecurity";
	static final String XMLTAG_ENABLE_SSO_SYNCHRONIZATION = "enableSsoSynchronization";
	static final String XMLTAG_SECURE_NAME = "secureName";
	static final String XMLTAG_SECURE_PORT = "securePort";
	static final String XMLTAG_SECURE_IPADDRESS = "secureIpAddress";
	static final String XMLTAG_SECURE_TIMEOUT = "secureTimeout";
	/**
	 * Differs from XMLTAG_SECURE_TIMEOUT only in the capital O, so a value stored under one
	 * spelling is not found under the other. XMLTAG_TIMEOUT and XMLTAG_TIMEOUT_ALT form the same
	 * pair.
	 */
	static final String XMLTAG_SECURE_TIMEOUT_ALT = "secureTimeOut";
	static final String XMLTAG_SECURE_VERSTAMP = "secureVerStamp";
	static final String XMLTAG_SERVERALIAS = "serverAlias";
	static final String XMLTAG_SERVICEPRINCIPALBINDINFO = "bindInfo"; // Service principal bind info
	static final String XMLTAG_STARTTLS = "startTls";
	static final String XMLTAG_SSLINFO = "sslInfo";
	static final String XMLTAG_TIMELIMITINMS = "timeLimitInMs"; // Timelimit attr
	static final String XMLTAG_TIMEOUT = "timeout";
	static final String XMLTAG_TIMEOUT_ALT = "timeOut";
	/**
	 * Same text as Boolean.toString(true), so a flag written from a boolean matches this with
	 * equals; because equals is case-sensitive, "True" does not match.
	 */
	static final String XMLTAG_TRUE = "true";
	static final String XMLTAG_TRUST_MANAGER_ALGO = "trustManagerAlgorithm";
	static final String XMLTAG_TRUSTSTORE = "trustStoreFile";
	static final String XMLTAG_TRUSTSTORE_PASS = "trustStorePassword";
	static final String XMLTAG_UPDATEINTERVAL = "updateInterval";
	static final String XMLTAG_KEYCERT_ALIAS = "keyCertAlias"; // Key cert alias
	static final String XMLTAG_SECURED = "secured"; // Secured
	static final String XMLTAG_PING_TYPE = "pingType";
	static final String XMLTAG_CIPHERSUITES = "cipherSuites";
	static final String XMLTAG_URL = "url";
	static final String XMLTAG_USER = "user";
	static final String XMLTAG_USERID = "userId";
	static final String XMLTAG_UTC = "_utc"; // <_utc>
	static final String XMLTAG_VALIDATETOROOT = "validateToRoot";
	static final String XMLTAG_VALIDATETOTRUSTANCHOR = "validateToTrustAnchor";
	static final String XMLTAG_VERIFYNEXTUPDATE = "verifyNextUpdate";
	static final String XMLTAG_VERIFYNOTAFTER = "verifyNotAfter";
	static final String XMLTAG_VERIFYNOTBEFORE = "verifyNotBefore";
	static final String XMLTAG_VERIFYSIGNATURE = "verifySignature";
	static final String XMLTAG_VERSTAMP = "verStamp"; // Version stamp attr
	static final String XMLTAG_HOSTNAME_VER_ENABLED = "hostnameVerEnabled";
	static final String XMLTAG_PASSWORD = "password";
	static final String XMLTAG_CONFIRM_PASSWORD = "confirmpassword";
	/**
	 * Differs from XMLTAG_USERID only in the capital D, so the two name different attributes.
	 */
	static final String XMLTAG_HAAS_USERID = "userID";
	static final String XMLTAG_ROLE = "role";
	static final String XMLTAG_AUTH_PROFILE = "authProfile";
	/**
	 * The token group info table model stores column 2 edits here. It writes only when no
	 * description is set yet or the stored String differs from the new text; a stored value that
	 * is not a String is left as it is.
	 */
	static final String XMLTAG_DESCRIPTION = "description";
	static final String XMLTAG_SSL_TLS = "ssl_tls"; // ssl_tls attr
	static final String XMLTAG_THREAD_COUNT = "threadCount";
	static final String XMLTAG_LOGLEVEL = "logLevel";
	static final String XMLTAG_MIN_SVC_POOL_THREADS = "minSvcPoolThreads";
	static final String XMLTAG_MIN_REQ_POOL_THREADS = "minReqPoolThreads";
	static final String XMLTAG_ENABLE_OS_COMMAND = "enableOSCommand";
	static final String XMLTAG_LISTENBACKLOG = "listenBacklog";
	static final String XMLTAG_ACCEPTTIMEOUT = "acceptTimeout";
	/**
	 * Starts with capital letters, unlike most tags here, and must be used exactly as written.
	 */
	static final String XMLTAG_SSLHANDSHAKE_TIMEOUT = "SSLHandshakeTimeout";
	static final String XMLTAG_CONNECTTIMEOUT = "connectTimeout";
	static final String XMLTAG_CLIENTREADTIMEOUT = "clientReadTimeout";
	static final String XMLTAG_SESSION_IDLE_TIMEOUT = "sessionIdleTimeout";
	static final String XMLTAG_LB_ADDRESSES = "loadBalancerIPAddresses";
	static final String XMLTAG_ENABLE_HTTP_PROXY = "enableHttpProxy";
	static final String XMLTAG_ENABLE_LB_LOGGING = "enableLoadBalancerLogging";
	static final String XMLTAG_PERMISSIONS = "permissions";
	// Auth values
	static final String XMLTAG_LDAPQUERYDEF = "ldapQuerydef"; // Ldap query def
	static final String XMLTAG_AUTHTYPEINFO = "authTypeInfo"; // Auth type info
	static final String XMLTAG_CUSTOMEXIT_CLASSNAME = "customExit";
	static final String XMLTAG_CUSTOMEXIT_ENABLED = "customExitEnabled";
	static final String XMLTAG_CUSTOMEXIT_PROPERTIES = "customExitProperties";
	static final String XMLTAG_CUSTOMEXIT_INFO = "customExitInfo";
	static final String XMLTAG_QUERY = "query"; // Query text
	static final String XMLTAG_PUBKEYLENMINDFLT = "pubKeyLenMinDflt"; // Pub key len min dflt
	static final String XMLTAG_JRELOCATION = "jreLocation";
	// XML tags for GIS/TAM/SSH Auth values
	static final String XMLTAG_AUHMETHOD = "authMethod";
	static final String XMLTAG_ALLOWEMPTYPWD = "allowEmptyPwd";
	static final String XMLTAG_ALLOWEMPTYUID = "allowEmptyUid";
	static final String XMLTAG_DESTSERVICE = "destService";
	static final String XMLTAG_RESOURCE = "resource";
	static final String XMLTAG_AUTHOTHERCN = "authOtherCN";
	static final String XMLTAG_TAMCREDENTIALS = "tamCredentials";
	static final String XMLTAG_LOGINCREDENTIALS = "loginCredentials";
	static final String XMLTAG_RETURNPASSWORD = "returnPassword";
	static final String XMLTAG_MAPPEDUID = "mappedUid";
	static final String XMLTAG_MAPPEDPWD = "mappedPwd";
	static final String XMLTAG_MAPPEDROUTINGNAME = "mappedRoutingKeyName";
	static final String XMLTAG_RESOURCENAME = "resourceName";
	static final String XMLTAG_CONFIGFILE = "configFile";
	//XML tags for JAAS related
	static final String XMLTAG_JAASCONFIG_FILE = "jaasConfigFile";
	static final String XMLTAG_JAASMODULE_NAME = "jaasModuleName";
	static final String XMLTAG_JAASPOLICY_FILE = "jaasPolicyFile";
	//XML tags for RSA related
	static final String XMLTAG_RSA_SERVER_CONFIG_FILE = "rsaServerConfig";
	static final String XMLTAG_RSA_SERVER_OPTIONS_FILE = "rsaServerOptions";
	static final String XMLTAG_RSA_NODE_SECRET_FILE = "rsaNodeSecretFile";
	//XML tags for Kerberos related
	static final String XMLTAG_KDCS = "kdcs";
	static final String XMLTAG_REALMS = "realms";
	static final String XMLTAG_DEFAULT_REALM = "defaultRealm";
	// tokenGroupInfo related
	static final String XMLTAG_TOKEN_GROUP_INFO_DEFS = "tokenGroupInfoDefs";
	/**
	 * PREFIX_TOKEN_GROUP_DEF and DEF_TOKEN_GROUP_INFO hold this same text, and
	 * XMLTAG_TOKEN_GROUP_INFO_DEFS just above equals PREFIX_TOKEN_GROUP_INFO_DEFS. Changing one of
	 * these values makes names that now match stop matching.
	 */
	static final String XMLTAG_TOKEN_GROUP_DEF = "tokenGroupDef";
	static final String XMLTAG_HTTP_PROXY_CONFIG_DEF = "httpProxyConfigDef";
	//XML tags for LDAP Auth
	static final String XMLTAG_AUTHTYPE = "authType";
	static final String XMLTAG_ASSERTION = "assertion";
	static final String XMLTAG_BINDTYPE = "bindType";
	static final String XMLTAG_LDAPBINDDEF = "ldapBindDef";
	static final String XMLTAG_USERBINDDEF = "userBindDef";
	static final String XMLTAG_BINDSEARCHNAME = "bindSearchName";
	static final String XMLTAG_CONNECTION = "connection";
	static final String XMLTAG_APPLICATIONOUTPUTS = "applicationOutputs";
	//Attribute tags 
	static final String XMLTAG_SERVICEURL = "serviceUrl"; // ServiceURl
	static final String XMLTAG_SEAWSRESPONSEINTERCEPTOR = "seaWSResponseInterceptor";
	static final String XMLTAG_SEAWSREQUESTINTERCEPTOR = "seaWSRequestInterceptor";
	static final String XMLTAG_VERIFICATIONCERTIFICATE = "verificationCertificate";
	static final String XMLTAG_DECRYPTIONCERTIFICATE = "decryptionCertificate";
	static final String XMLTAG_REQUESTUSERNAMETOKEN = "requestUserNameToken";
	//XML tags for Web Service related
	static final String XMLTAG_SIGNINNGCERTIFICATE = "signingCertificate";
	static final String XMLTAG_SIGNINGALG = "signingAlg";
	static final String XMLTAG_SIGNINGKEYID = "signingKeyId";
	static final String XMLTAG_CANONCALIZATION = "canoncalization";
	static final String XMLTAG_ENCRYPTIONCERTIFICATE = "encryptionCertificate";
	static final String XMLTAG_KEYENCODINGALG = "keyEncodingAlg";
	static final String XMLTAG_ENCRYPTIONKEYID = "encryptionKeyId";
	static final String XMLTAG_SYMMETRICALG = "symmetricAlg";
	static final String XMLTAG_SIGNINGENCRYPTIONORDER = "signingEncryptionOrder";
	static final String XMLTAG_PRIMARYCONNECTION = "primaryConnection";
	static final String XMLTAG_ALTERNATECONNECTIONS = "alternateConnections";
	//XML tags for Federation
	static final String XMLTAG_TOKENLIFETIME = "tokenLifetime";
	static final String XMLTAG_IDENTITYPROVIDER_NAME = "identityProviderName";
	static final String XMLTAG_SIGNINGKEY_ALIAS = "signingKeyAlias";
	static final String XMLTAG_TOKEN_MANAGER = "tokenManager";
	static final String XMLTAG_CLASS_NAME = "className";
	static final String XMLTAG_EXTERNAL_IDP_ENTITY_ID = "externalIdpEntityId";
	static final String XMLTAG_EXTERNAL_IDP_CERT_ALIAS = "externalIdpCertAlias";
	
	static final String XMLTAG_ENABLE_CHANGE_PWD = "enableChangePwd";

	static final String XMLTAG_PWD_MODIFY_STRATEGY = "pwdModifyStrategy";
	static final String XMLTAG_PWD_ENCRYPTION_SCHEME = "pwdEncryptionScheme";
	static final String XMLTAG_ENABLE_PASSWORD_EXPIRE_WARN = "enablePasswordExpiredWarning";
	static final String XMLTAG_NUMBER_DAYS_BEFORE_WARN = "numberOfDaysBeforeWarning";
	static final String XMLTAG_SERVICE_PRINCIPAL = "servicePrincipal";
	
	
	// Other parameters for custom exit
	static final String EXIT_PROP_CMDLINE = "CmdLine";
	/**
	 * The EXIT_PROP_ keys, starting with CmdLine just above, are capitalised, unlike the XML tags,
	 * so they form a separate set of case-sensitive property names.
	 */
	static final String EXIT_PROP_FILENAME = "FileName";
	static final String EXIT_PROP_FILEFORMAT = "FileFormat";
	/**
	 * PEM and DER name the two common encodings of certificates and keys, Base64 text and binary
	 * ASN.1. They are written in upper case, so a lower-case "pem" is not equal to this value.
	 */
	static final String EXIT_PROP_FILEFORMAT_PEM = "PEM";
	static final String EXIT_PROP_FILEFORMAT_DER = "DER";
	static final String EXIT_PROP_RETURNVALUE = "ReturnValue";
	static final String EXIT_PROP_SYNCHRONOUS = "Synchronous";
	static final String EXIT_PROP_STDERRLOGLEVEL = "StdErrLogLevel";
	static final String EXIT_PROP_STDOUTLOGLEVEL = "StdOutLogLevel";
	static final String EXIT_PROP_STDERRTORSP = "StdErrToRsp";
	static final String EXIT_PROP_STDOUTTORSP = "StdOutToRsp";
	static final String EXIT_PROP_DELETEFILE = "DeleteFile";
	
	// HaaS prefixes
	static final String XMLTAG_TYPE = "_type";
	/**
	 * XMLTAG_TYPE just above keeps a leading underscore. The PREFIX_ values below mix all
	 * lower-case strings such as crldef with camel-case ones such as assertionDef and haasUserDef,
	 * and matching on them is case-sensitive.
	 */
	static final String PREFIX_ACCEPTERDEFINITION = "accepterdef";
	static final String PREFIX_CERTVALIDATIONDEF = "certvaldef";
	static final String PREFIX_CRLDEF = "crldef";
	static final String PREFIX_EXTENSIONDEF = "extensiondef";
	/**
	 * Differs from XMLTAG_LDAPQUERYDEF, "ldapQuerydef", only in the case of the q, so the tag and
	 * the prefix are not interchangeable.
	 */
	static final String PREFIX_LDAPQUERYDEF = "ldapquerydef";
	static final String PREFIX_ASSERTIONDEF = "assertionDef";
	static final String PREFIX_HTTPQUERYDEF = "httpquerydef";
	static final String PREFIX_QUERYDEF = "querydef";
	static final String PREFIX_AUTHTYPEDEF = "authtypedef"; // Auth type defs
	static final String PREFIX_AUTHDEF = "authenticationdef"; // Auth defs
	static final String PREFIX_TAMAUTHDEF = "tamauthdef";
	static final String PREFIX_GISAUTHDEF = "gisauthdef";
	static final String PREFIX_JAASAUTHDEF = "jaasauthdef";
	static final String PREFIX_LDAPAUTHDEF = "ldapauthdef";
	static final String PREFIX_SEAAUTHDEF = "seaauthdef";
	static final String PREFIX_SSHAUTHDEF = "sshkeyauthdef";
	static final String PREFIX_TOKEN_GROUP_DEF = "tokenGroupDef";
	static final String PREFIX_TOKEN_GROUP_INFO_DEFS = "tokenGroupInfoDefs";
	static final String PREFIX_CONNECTIONDEF = "connectiondef";
	static final String PREFIX_FTPCONDEF = "ftpcondef";
	static final String PREFIX_HTTPCONDEF = "httpcondef";
	static final String PREFIX_WSCONDEF = "wscondef";
	static final String PREFIX_LDAPCONDEF = "ldapcondef"; // Ldap conn def
	static final String PREFIX_SERVICEPRINCIPALBINDINFO = "spbibindInfo";
	static final String PREFIX_LDAPBINDDEF = "ldapbinddef";
	/**
	 * This and PREFIX_HAASROLEDEF just below hold the same text as ROLE_PREFIX_HAASUSER_DEF and
	 * ROLE_PREFIX_HAASROLE_DEF, so these node prefixes and role prefixes overlap.
	 */
	static final String PREFIX_HAASUSERDEF = "haasUserDef";
	static final String PREFIX_HAASROLEDEF = "haasRoleDef";
	static final String PREFIX_LOOKUPOUTDEF = "lookupOutDef";
	static final String PREFIX_LOOKUPINDEF="lookupInDef";
	/**
	 * Same text as DEF_KERBEROS_INFO at the end of the interface.
	 */
	static final String PREFIX_KERBEROSDEF="kerberosDef";
	/**
	 * Same text as ROLE_PREFIX_AUTHENTICATION, so both constants match the same string.
	 */
	static final String PREFIX_AUTHENTICATION="authentication";
	
	/**
	 * Writing public here changes nothing. Every interface field is public, static and final, so
	 * these members have exactly the same access as the unmarked ones above.
	 */
	public static final String PREFIX_AUTHENPORT = "_authPort"; // Authentication port
	public static final String PREFIX_AUTHENHOST = "_authHost"; // Authentication host
	public static final String PREFIX_CONNMETHOD = "CONNMETHOD"; // Connection method
	// The prefixes of the keycerts nodes
	public static final String PREFIX_KEYCERTS = "keyCerts";
	public static final String PREFIX_TRUSTCERTS = "trustCerts";
	
	// HAAS role prefixes
	public static final String ROLE_PREFIX_CERTVALIDATION_DEF = "certValidationDef";
	/**
	 * From ROLE_PREFIX_CERTVALIDATION_DEF just above through ROLE_PREFIX_SYS, the constants come
	 * in pairs, and in every pair the short form begins the Def form:
	 * "certValidationDef".startsWith("certValidation") is true, and likewise crl and crlDef, and
	 * sys and sysDef. A startsWith test on a short form therefore also accepts its Def form.
	 */
	public static final String ROLE_PREFIX_CERTVALIDATION = "certValidation";
	public static final String ROLE_PREFIX_CRL_DEF = "crlDef";
	public static final String ROLE_PREFIX_CRL = "crl";
	public static final String ROLE_PREFIX_ACCEPTER_DEF = "accepterDef";
	public static final String ROLE_PREFIX_ACCEPTER = "accepter";
	public static final String ROLE_PREFIX_AUTHENTICATION_DEF = "authenticationDef";
	public static final String ROLE_PREFIX_AUTHENTICATION = "authentication";
	public static final String ROLE_PREFIX_HAASUSER_DEF = "haasUserDef";
	public static final String ROLE_PREFIX_HAASUSER = "haasUser";
	public static final String ROLE_PREFIX_HAASROLE_DEF = "haasRoleDef";
	public static final String ROLE_PREFIX_HAASROLE = "haasRole";
	public static final String ROLE_PREFIX_SYS_DEF = "sysDef";
	public static final String ROLE_PREFIX_SYS = "sys";
	public static final String HAAS_ROLE_READ = "read";
	public static final String HAAS_ROLE_CREATE = "create";
	public static final String HAAS_ROLE_UPDATE = "update";
	public static final String HAAS_ROLE_DELETE = "delete";
	public static final String HAAS_ROLE_EXECUTE = "execute"; 
	/**
	 * A single asterisk, the only role prefix that is not a word. As a plain String it has no
	 * wildcard behaviour of its own, so equals matches only the one-character string "*".
	 */
	public static final String ROLE_PREFIX_ALL_MODULES = "*";
	
	public static final String DEFAULT_PASSWORD_MASK = "********";
	/**
	 * The value repeats the constant's own name exactly, in upper case with underscores.
	 */
	public static final String  REMOVED_DEFAULT_PASSWORD_MASK = "REMOVED_DEFAULT_PASSWORD_MASK";
	public static final String  HADRIAN_CLIENT = "hadrian.client";
	public static final String  HADRIAN_GUI = "hadrian.gui";

	public static final String DEF_SSL_INFO = "defSslInfo";
	public static final String DEF_TRUST_STORE = "defTrustStore";
	public static final String DEF_GLOBALS_XML = "sysGlobals";
	public static final String DEF_SSO_INFO = "defSsoInfo";
	/**
	 * Same text as PREFIX_KERBEROSDEF, and DEF_TOKEN_GROUP_INFO just below equals
	 * PREFIX_TOKEN_GROUP_DEF.
	 */
	public static final String DEF_KERBEROS_INFO = "kerberosDef";
	public static final String DEF_TOKEN_GROUP_INFO = "tokenGroupDef";
	public static final String READ_ONLY = "readOnly";
	/**
	 * The only member that is not a String. As a constant int it can appear in switch case labels
	 * and other constant expressions.
	 */
	public static final int MAX_CHARS = 1000;

}
