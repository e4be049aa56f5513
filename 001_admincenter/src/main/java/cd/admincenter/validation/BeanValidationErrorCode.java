/*
 * Holds the string error codes for validation and related failures as named constants, so callers
 * refer to each code by name instead of repeating the literal.
 */
package cd.admincenter.validation;

/**
 * Declared final, so it cannot be subclassed; it only groups the codes.
 */
public final class BeanValidationErrorCode {
        /*Exception in the Flow*/
        public final static String NULL_EXCEPTION = "ACBV001E"; //$NON-NLS-1$
        //REST APIs
        public final static String ID_NOT_NULL = "ACBV002E";  //$NON-NLS-1$
        /**
         * Each field is a static final String with a literal value, which makes it a compile-time
         * constant that Java inlines into the classes using it, so changing a value means
         * recompiling those classes too.
         */
        public final static String ACBV003E = "ACBV003E";   //$NON-NLS-1$
        public final static String ACBV004E = "ACBV004E";   //$NON-NLS-1$
        public final static String SIZE_EXCEEDS = "ACBV005E"; //$NON-NLS-1$
        public final static String ID_NOT_CORRECT = "ACBV06E"; //$NON-NLS-1$
        /**
         * Not every code uses the ACBV prefix: this one, and later the AGBV, ACLC, JBBV and AUTH
         * codes, use other prefixes, so any code that groups or parses codes by prefix must allow
         * for them.
         */
        public final static String PACKAGE_NOT_FOUND = "ACDB001E";//$NON-NLS-1$
        //EVENT
        public final static String FILE_NOT_FOUND = "ACBV08E";//$NON-NLS-1$
        public final static String INVALID_VALUE = "ACBV009E";//$NON-NLS-1$
        public final static String BAD_REQUEST = "ACBV010E";//$NON-NLS-1$
        public final static String FILE_TOO_LARGE = "ACBV011E";//$NON-NLS-1$
        public final static String INVALID_FILE = "ACBV012E";//$NON-NLS-1$
        public final static String SIZE_SHORT = "ACBV07E";//$NON-NLS-1$
        public final static String NOT_VALID_EXPRESSION = "ACBV013E";//$NON-NLS-1$
        public final static String NO_PROPERTY_FOUND = "ACBV014E";//$NON-NLS-1$
        public final static String NO_DATA_FOUND = "ACBV015E";//$NON-NLS-1$
        public final static String FIELD_NOT_EMPTY = "ACBV016E";//$NON-NLS-1$
        public final static String SIZE_EXCEEDS_START_INDEX = "ACBV017E";//$NON-NLS-1$
        public static final String SIZE_SHORT_START_INDEX = "ACBV018E";//$NON-NLS-1$
        public final static String VERSION_NOT_CORRECT = "ACBV019E";//$NON-NLS-1$
        public final static String URL_NOT_VALID = "ACBV020E";//$NON-NLS-1$
        public final static String MAX_SIZE_LENGTH = "ACBV021E";//$NON-NLS-1$
        public final static String MEDIA_TYPE = "ACBV022E";//$NON-NLS-1$
        public final static String IF_NOT_NULL_SIZE = "ACBV023E";//$NON-NLS-1$
        public final static String NOT_EMPTY ="ACBV006E";//$NON-NLS-1$
        public final static String OSA_UNPROCESSED_EVENT_INVALID ="AGBV001E";//$NON-NLS-1$
        public final static String X_CORRELATION_ID_ERROR= "ACBV026E";//$NON-NLS-1$
        public final static String IP_NOT_VALID= "ACBV027E";//$NON-NLS-1$
        public final static String VERSION_NOT_VALID="ACBV028E"; //$NON-NLS-1$
        public final static String LICENSE_NOT_FOUND="ACLC00001E"; //$NON-NLS-1$

        /*Update*/
        public final static String UPDATE_NOT_VALID = "JBBV014E";//$NON-NLS-1$
        public final static String POOR_PASSPHRASE_STRENGTH_MESSAGE ="AUTH016E";//$NON-NLS-1$


        /**
         * The only constructor is private, which stops Java from generating a public default one
         * and so keeps the class from being instantiated from outside.
         */
        private BeanValidationErrorCode(){}
}
