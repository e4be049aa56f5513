/*
 * Extends the server model with the id of an existing server and modification details. Its
 * toServerEntity applies the base mapping to the stored entity and then stamps the modification
 * time and user.
 */
package cd.admincenter.server.model;

import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.validation.ServerIdDoesNotExist;
import cd.admincenter.user.model.UserDetails;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class ModifiableServerModel extends AbstractServerModel {

    @ServerIdDoesNotExist
    private Long serverId;

    private String modifierId;

    private LocalDateTime modifiedDate;

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getModifierId() {
        return modifierId;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public LocalDateTime getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(LocalDateTime modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Passes the stored entity to the base mapping, so the original creator and creation date are
     * kept. The old password is also reused when none is given. The modification time is taken as
     * UTC now.
     */
    public ServerEntity toServerEntity(UserDetails userDetail, ServerEntity existingServer, WebRootPassMgr webRootPassMgr) throws CryptoException, IOException, SCIProviderException {
        ServerEntity serverEntity = super.toServerEntity(userDetail,webRootPassMgr, existingServer);
        serverEntity.setModificationDate(LocalDateTime.now(ZoneId.of("UTC")));
        serverEntity.setModifiedBy(userDetail.getUserID());
        serverEntity.setLogicallyDeleted(0);
        return serverEntity;
    }
}
