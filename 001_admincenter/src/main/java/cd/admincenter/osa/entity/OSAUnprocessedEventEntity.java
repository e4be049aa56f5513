/*
 * Maps one stored, not-yet-processed OSA event to the CC_UNPROCESSED_EVENT table, holding the
 * serialized event JSON with its server, creation time and serial number. Ids come from a counter
 * row in CC_SEQUENCE instead of a database sequence. The entity is mostly written through setters;
 * only serverId can be read back.
 */
package cd.admincenter.osa.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "CC_UNPROCESSED_EVENT")
public class OSAUnprocessedEventEntity {
	

	/**
	 * allocationSize 1 makes each new id one read and update of the CC_UNPROCESSED_EVENT_SEQ row
	 * in CC_SEQUENCE, with 700 as the counter's initial value.
	 */
	@Id
	@Column(name = "EVENT_ID")
	@TableGenerator(name = "cc_unprocessed_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_UNPROCESSED_EVENT_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1, initialValue = 700)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "cc_unprocessed_gen")
	private Long eventId;

	/**
	 * NVARCHAR(MAX) holds JSON of any length, such as the text built by the model's getEvent.
	 */
	@Column(name = "EVENT", columnDefinition = "NVARCHAR(MAX)", nullable = false)
	private String event;

	@Column(name = "SERVER_ID",nullable=false)
	private Long serverId;

	@Column(name = "CREATION_DATE",nullable=false)
	private LocalDateTime creationDate;

	@Column(name = "SERIAL_NUM",nullable=false)
	private Long serialNum;
	
	
	/**
	 * @return the serverId
	 */
	public Long getServerId() {
		return serverId;
	}

	/**
	 * @param serverId
	 *            the serverId to set
	 */
	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}
	
	/**
	 * @param serialNum the serialNum to set
	 */
	public void setSerialNum(Long serialNum) {
		this.serialNum = serialNum;
	}
	
	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param event the event to set
	 */
	public void setEvent(String event) {
		this.event = event;
	}
	
	/**
	 * @param creationDate
	 *            the creationDate to set
	 */
	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}
}
