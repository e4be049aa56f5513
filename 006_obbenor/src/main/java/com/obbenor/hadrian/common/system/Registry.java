/*
 * Contract for a store of named objects that are read, written and removed by string key, with
 * listeners that can be added and removed. The constants are the key names that callers share,
 * such as the default SSL, trust store, SSO and Kerberos entries.
 */
package com.obbenor.hadrian.common.system;

public interface Registry
{

    public static final String DEF_SSL_INFO = "defSslInfo";

    public static final String DEF_TRUST_STORE = "defTrustStore";

    public static final String PP_HASH = "hadrian.passphrase.hash";

    public static final String GLOBAL_INFO = "sysGlobals";

    public static final String DEF_SSO_INFO = "defSsoInfo";

    public static final String DEF_KERBEROS_INFO = "kerberosDef";

    public static final String DEF_TOKEN_GROUP_DEF = "tokenGroupDef";

    public static final String DEF_SECURE_ACCEPTER_DEF = "Secure";

    public static final String DEF_NON_SECURE_ACCEPTER_DEF = "NonSecure";

    public Object get(String name);

    public void set(String name,
            Object obj);

    public Object delete(String name);

    public void addRegistryListener(RegistryListener listener);

    public void removeRegistryListener(RegistryListener listener);

}
