/*
 * Key names of the system properties ACSeasService reads to reach SEAS, plus a reply tag, error
 * codes and a query.
 */
package com.authentication.seas.constant;

import org.springframework.context.annotation.PropertySource;

@PropertySource("classpath:seasSecureConfiguration.properties")
public class SEASConstant {
	
	public static String SEAS_INVALID_CONNECTION_PARAMETERS = "ACSEAS001E";
	
	/* SEAS SSL Config Constants */
		
		public static final String SEAS_CONFIG_FILE_NAME = "seas.config.file.name";
		/**
		 * Used only when seas.secure.protocol is null or blank, as the protocol of the SSL
		 * settings.
		 */
		public static final String DEFAULT_SECURE_PROTOCOL = "default.secure.protocol";
		/**
		 * Fallback for seas.cipher.suites; the value is split on commas, so "A,B" gives two
		 * suites.
		 */
		public static final String HTTPS_CIPHER_SUITES = "https.cipher.suites";
		public static final String KEY_STORE_KEY="key.store.key";
		public static final String KEY_STORE_TYPE="key.store.type";
		public static final String TRUST_STORE_TYPE="trust.store.type";
		public static final String KEY_STORE_PASSPHRASE_KEY="key.store.passphrase.key";
		public static final String TRUST_STORE_KEY = "trust.store.key";
		public static final String TRUST_STORE_PASSPHRASE_KEY = "trust.store.passphrase.key";
		public static final String SEAS_CIPHER_SUITES = "seas.cipher.suites";
		public static final String SEAS_ALIAS_NAME="seas.alias";
		public static final String SEAS_HOST_ADDRESS="seas.host.address";
		public static final String SEAS_PORT="seas.port";
		public static final String SEAS_SECURE_PROTOCOL="seas.secure.protocol";
		public static final String HTTPS_PROTOCOLS = "https.protocols";
		public static final String SEAS_PREFIX="service";
		public static final String SEAS_SECURE_CONNECTION="seas.secureConnection";
		public static final String SEAS_PROFILE_NAME="seas.profileName";
		/**
		 * Read on each connect; the port goes through Integer.valueOf, so it must be a decimal
		 * number.
		 */
		public static final String SEAS_PRIMARY_ADDRESS ="seas.primaryAddress";
		public static final String SEAS_PRIMARY_PORT="seas.primaryPort";
		/**
		 * Alternate host and port are tried only after the primary connect throws, and only when
		 * both are set.
		 */
		public static final String SEAS_ALTERNATE_ADDRESS="seas.alternateAddress";
		public static final String SEAS_ALTERNATE_PORT="seas.alternatePort";
		/**
		 * The text between <authenticated> and </authenticated> in the reply is parsed as a
		 * boolean; anything but "true" counts as false.
		 */
		public static final String SEAS_AUTHENTICATED_RESPONSE_TAG = "authenticated";
		/**
		 * It is read with a default of "true", and only the value "false" turns persistence off.
		 */
		public static final String SEAS_PERSISTENT_CONNECTION="seas.persistent.connection";
		
		/**
		 * The :fileName named parameter must be bound before this query runs.
		 */
		public static final String SEAS_CONFIG_DATA_QUERY="SELECT cf.CONTENT FROM CC_FILES cf where cf.FILE_NAME= :fileName" ;
		
		public static final String INVALID_SEAS_CONFIG_CODE="001";
	
}
