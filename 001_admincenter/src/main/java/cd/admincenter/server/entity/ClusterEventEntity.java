/*
 * Maps one cluster event row and builds new rows for the engine to pick up. The two public
 * factories turn a ServerEntity or a ServerConnModel into event XML and pass it to one private
 * builder. That builder fills the fixed fields: broadcast type, cluster id, UTC creation time,
 * processed flag 0 and, inside a web request only, the creating user. The id comes from a table
 * generator, so it is assigned when the entity is persisted. Callers read the id and STATUS back
 * afterwards.
 */
package cd.admincenter.server.entity;

import cd.admincenter.server.constant.ClusterEventConstant;
import cd.admincenter.server.model.ServerConnModel;
import cd.admincenter.user.model.UserDetails;

import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.annotations.Type;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Row of CC_CLUSTER_EVENT: a request (configuration change, server start/stop, connection test,
 * emergency restore) for the engine that carries it out. The engine writes STATUS back; an empty
 * status means the event is still pending.
 */
@Entity
@Table(name = "CC_CLUSTER_EVENT")
public class ClusterEventEntity {

	/**
	 * With allocationSize 1, every insert reads and increments NEXT_VALUE in the
	 * CC_CLUSTER_EVENT_SEQ row of CC_SEQUENCE, instead of reserving a block of ids in memory.
	 */
	@Id
	@TableGenerator(name = "cc_cluster_event_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_CLUSTER_EVENT_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "cc_cluster_event_gen")
	@Column(name = "CLUSTER_EVENT_ID")
	private Long clusterEventId;

	@Column(name = "CLUSTER_ID")
	private Long clusterId;

	@Column(name = "SOURCE_ID")
	private Long sourceId;

	@Column(name = "BROADCAST_TYPE")
	private String broadcastType;

	@Column(name = "EVENT_TYPE")
	private String eventType;

	/**
	 * The Hibernate text type maps the XML to a large text column rather than a length-limited
	 * varchar.
	 */
	@Type(type = "text")
	@Column(name = "EVENT_DATA")
	private String eventData;

	@Column(name = "CREATED_BY")
	private Long createdBy;

	@Column(name = "CREATION_DATE")
	private LocalDateTime creationDate;

	/**
	 * Events made by the builder below always start with 0 here.
	 */
	@Column(name = "IS_PROCESSED")
	private Integer isProcessed;

	@Column(name = "STATUS")
	private String status;

	/**
	 * Event about a stored server; the data is the server's data element (inserted or updated).
	 */
	public static ClusterEventEntity createClusterEventEntity(UserDetails userDetails, ServerEntity serverEntity,
			String eventType, Long sourceId, boolean isUpdate) {
		return createClusterEventEntity(userDetails, serverEntity.toEventDataXml(isUpdate), eventType, sourceId);
	}

	/**
	 * Event about connection details that are not stored; the data is the service element.
	 */
	public static ClusterEventEntity createClusterEventEntity(UserDetails userDetails, ServerConnModel connModel,
			String eventType, Long sourceId) {
		return createClusterEventEntity(userDetails, connModel.toEventDataXml(), eventType, sourceId);
	}

	/**
	 * UserDetails is request scoped: it is read only while a web request is in progress (as in
	 * UserServiceImpl), so start-up work outside a request still writes its event.
	 */
	private static ClusterEventEntity createClusterEventEntity(UserDetails userDetails, String eventData,
			String eventType, Long sourceId) {
		ClusterEventEntity clusterEvent = new ClusterEventEntity();
		// The broadcast type and cluster id are the same for every event built here. Only
		// eventType, sourceId and the data come from the caller.
		clusterEvent.setBroadcastType("b");
		clusterEvent.setClusterId(ClusterEventConstant.SUPER_USER_WEB);
		clusterEvent.setEventData(eventData);
		// Outside a request, createdBy is left null and userDetails is never touched, so such
		// callers may pass any value for it, even null.
		if (RequestContextHolder.getRequestAttributes() != null) {
			clusterEvent.setCreatedBy(userDetails.getUserID());
		}
		// This stores a zone-less LocalDateTime holding UTC wall time, so readers must treat
		// CREATION_DATE as UTC and not as server local time.
		clusterEvent.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
		clusterEvent.setEventType(eventType);
		clusterEvent.setSourceId(sourceId);
		clusterEvent.setIsProcessed(0);
		return clusterEvent;
	}

	public Long getClusterEventId() {
		return clusterEventId;
	}

	public String getStatus() {
		return status;
	}

	public void setClusterId(Long clusterId) {
		this.clusterId = clusterId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setEventData(String eventData) {
		this.eventData = eventData;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}

	public void setIsProcessed(Integer isProcessed) {
		this.isProcessed = isProcessed;
	}
}
