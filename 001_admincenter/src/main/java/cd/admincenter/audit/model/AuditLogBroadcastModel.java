/*
 * Request body holding only the broadcast text, read from the JSON property messageText.
 */
package cd.admincenter.audit.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

/**
 * A broadcast message to log.
 */
public class AuditLogBroadcastModel {

	/**
	 * Validation rejects a null, empty or whitespace-only text and reports the code ACBV016E.
	 */
	@NotBlank(message = "ACBV016E")
	@JsonProperty("messageText")
	private String messageText;

	public String getMessageText() {
		return messageText;
	}
}
