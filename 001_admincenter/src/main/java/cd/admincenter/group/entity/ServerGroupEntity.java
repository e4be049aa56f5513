/*
 * JPA entity for a CC_SERVER_GROUP row, holding a group's name, description, node type,
 * system-defined flag and creation and modification stamps. An AuditListener is attached, and the
 * audit hooks at the end feed it: getAuditChanges compares listed properties of an older instance
 * with this one, getAuditEntityName supplies the label "Server Group", and getAuditLogProcessor
 * names the post-processor class. toServerGroupModel turns a loaded row back into the update
 * model. The caller supplies the server and child group ids, since this entity has no fields for
 * them.
 */
package cd.admincenter.group.entity;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.listener.AuditListener;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.group.model.ModifiableServerGroupModel;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name = "CC_SERVER_GROUP")
@EntityListeners({ AuditListener.class })
public class ServerGroupEntity extends AbstractEntity {

	private static final long serialVersionUID = -4814423355281720977L;
	
	
	// The key is drawn from table CC_SEQUENCE, row CC_SERVER_GROUP_SEQ, column NEXT_VALUE. With
	// allocationSize 1 the provider reserves a single value per fetch, so the sequence row is read
	// and advanced for every inserted group.
	@Id
	@TableGenerator(name = "cluster_event_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_SERVER_GROUP_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "cluster_event_gen")
	@Column(name = "SERVER_GROUP_ID")
	private Long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "CREATED_BY")
	private Long createdBy;

	@Column(name = "CREATION_DATE")
	private LocalDateTime creationDate;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "MODIFICATION_DATE")
	private LocalDateTime modificationDate;

	@Column(name = "MODIFIED_BY")
	private Long modifiedBy;

	// Column NODE_TYPE_ID is exposed under the property name serverType.
	@Column(name = "NODE_TYPE_ID")
	private Long serverType;

	// Kept as a string. Both model toEntity methods in this package set it to "0".
	@Column(name = "SYSTEM_DEFINED")
	private String systemDefined;

	public ServerGroupEntity() {
		super();
	}
	// Sets only name and id, leaving stamps, type and flag null.
	public ServerGroupEntity(String name, Long id) {
		super();
		this.name = name;
		this.id = id;
	}

	// Fills every column except id, which stays null so the table generator assigns it when the
	// entity is persisted.
	public ServerGroupEntity(String name, Long createdBy, LocalDateTime creationDate, String description,
			LocalDateTime modificationDate, Long modifiedBy, Long serverType, String systemDefined) {
		super();
		this.name = name;
		this.createdBy = createdBy;
		this.creationDate = creationDate;
		this.description = description;
		this.modificationDate = modificationDate;
		this.modifiedBy = modifiedBy;
		this.serverType = serverType;
		this.systemDefined = systemDefined;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public LocalDateTime getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LocalDateTime getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(LocalDateTime modificationDate) {
		this.modificationDate = modificationDate;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getServerType() {
		return serverType;
	}

	public void setServerType(Long serverType) {
		this.serverType = serverType;
	}

	public String getSystemDefined() {
		return systemDefined;
	}

	public void setSystemDefined(String systemDefined) {
		this.systemDefined = systemDefined;
	}

	// Copies id, description, modification date and name into a new model, and attaches the given
	// server and child group id sets as passed. createdBy, creationDate, serverType and
	// systemDefined are not carried over.
	public ModifiableServerGroupModel toServerGroupModel(Set<Long> servers,Set<Long> childGroups)
	{
		ModifiableServerGroupModel model = new ModifiableServerGroupModel();
	    ServerGroupEntity entity = this;
	    model.setChildGroups(childGroups);
		model.setServers(servers);
	    model.setId(entity.getId());
	    model.setDescription(entity.getDescription());
	    model.setModifiedDate(entity.getModificationDate());
	    model.setName(entity.getName());
	    return model;
		
		
	}
	static final String SERVERGROUP = "Server Group";

	public static String getEntityName() {
		return SERVERGROUP;
	}

	// Pairs of property name and display label handed to AuditUtil. Only name and description are
	// listed, so other columns are not named for comparison here.
	@Transient
	static final String[][] keysDisplaynameMap =
	{  { "name", "Name" },
	   { "description", "Description" },};
	
	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldValue) {
		Set<AuditChangeEntity> listOfChanges = new HashSet<>();
		AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplaynameMap, oldValue, this);
		return listOfChanges;
	}
	
	@Override
	public String getAuditEntityName() {
		return ServerGroupEntity.getEntityName();
	}
	@Override
	public Class<AuditPostProcessorImpl> getAuditLogProcessor() {
		return AuditPostProcessorImpl.class;
	}
	
}
