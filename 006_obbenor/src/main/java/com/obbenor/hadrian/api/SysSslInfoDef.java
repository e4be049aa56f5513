/*
 * Holds the server's key store file, key store password and SSL protocol. validate requires only
 * the file, and equality compares the name and all three values.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * JavaBean representing the system SSL settings: the key store and the SSL protocol.
 */
public class SysSslInfoDef extends AbstractConfigInfo implements SysDef {

    private String keyStoreFile;
    private String keyStorePassword;
    private String protocol;

    public String getKeyStoreFile() {
        return keyStoreFile;
    }

    public void setKeyStoreFile(String keyStoreFile) {
        this.keyStoreFile = keyStoreFile;
    }

    /**
     * A null password means the stored one is kept.
     */
    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void validate() {
        // A null, empty or blank file name such as "  " is refused; the password and protocol may
        // be null.
        if (keyStoreFile == null || keyStoreFile.trim().equals("")) {
            throw new IllegalArgumentException("keyStoreFile is required");
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SysSslInfoDef)) {
            return false;
        }
        SysSslInfoDef other = (SysSslInfoDef) obj;
        // The name comes from the base config info; two definitions that differ only in their
        // password are not equal.
        return StringUtil.areEqual(other.name, name) && StringUtil.areEqual(other.keyStoreFile, keyStoreFile)
                && StringUtil.areEqual(other.keyStorePassword, keyStorePassword)
                && StringUtil.areEqual(other.protocol, protocol);
    }

    public int hashCode() {
        // Uses only the key store file, which equals also compares, so equal definitions always
        // share a hash; a null file hashes to 0.
        return keyStoreFile == null ? 0 : keyStoreFile.hashCode();
    }
}
