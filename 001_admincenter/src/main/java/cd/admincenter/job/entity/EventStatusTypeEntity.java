/*
 * Maps each row of CC_EVENT_STATUS_TYPES to a status entry that pairs a display label with a
 * status string from OSA, a terminating flag, a success or fail marker, a description and a
 * category. It is a plain mapped row with getters and setters and no logic of its own.
 */
package cd.admincenter.job.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "CC_EVENT_STATUS_TYPES")
public class EventStatusTypeEntity {

	/**
	 * No generator is declared, so the id must be assigned before a new row is persisted.
	 */
	@Id
	@Column(name = "ID")
	private Long id;
	@Column(name = "EVENT_STATUS_TO_DISPLAY")
	private String eventStatusToDisplay;
	@Column(name = "EVENT_STATUS_FROM_OSA")
	private String eventStatusFromOsa;
	/**
	 * Integer flag, not a Boolean; nothing in this class limits or interprets its values.
	 */
	@Column(name = "IS_TERMINATING")
	private Integer isTerminating;
	@Column(name = "IS_SUCCESS_FAIL")
	private String isSuccessFail;
	@Column(name = "EVENT_STATUS_DESC")
	private String eventStatusDesc;
	/**
	 * The field name differs from its column: eventStatus maps to EVENT_STATUS_CATEGORY, and the
	 * getter and setter follow the field name.
	 */
	@Column(name = "EVENT_STATUS_CATEGORY")
	private String eventStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventStatusToDisplay() {
        return eventStatusToDisplay;
    }

    public void setEventStatusToDisplay(String eventStatusToDisplay) {
        this.eventStatusToDisplay = eventStatusToDisplay;
    }

    public String getEventStatusFromOsa() {
        return eventStatusFromOsa;
    }

    public void setEventStatusFromOsa(String eventStatusFromOsa) {
        this.eventStatusFromOsa = eventStatusFromOsa;
    }

    public Integer getIsTerminating() {
        return isTerminating;
    }

    public void setIsTerminating(Integer isTerminating) {
        this.isTerminating = isTerminating;
    }

    public String getIsSuccessFail() {
        return isSuccessFail;
    }

    public void setIsSuccessFail(String isSuccessFail) {
        this.isSuccessFail = isSuccessFail;
    }

    public String getEventStatusDesc() {
        return eventStatusDesc;
    }

    public void setEventStatusDesc(String eventStatusDesc) {
        this.eventStatusDesc = eventStatusDesc;
    }

	public String getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}

}
