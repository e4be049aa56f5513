package com.obbenor.hadrian.api;

/**
 * SSL settings of a secure accepter.
 */
public class AccepterSslInfo {

    private String serverAlias;

    /**
     * Gets the alias of the server key in the key store.
     */
    public String getServerAlias() {
        return serverAlias;
    }

    public void setServerAlias(String serverAlias) {
        this.serverAlias = serverAlias;
    }
}
