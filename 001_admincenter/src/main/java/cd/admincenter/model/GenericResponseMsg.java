/*
 * Adds an optional message to GenericResponse. The two-argument constructor leaves the message
 * null, and data and count always go to the parent.
 */
package cd.admincenter.model;

/**
 * A paged answer that may carry a message beside its data.
 *
 * @param <T> the type of the data
 */
public class GenericResponseMsg<T> extends GenericResponse<T> {

	private String message;

	public GenericResponseMsg(T data, Long count) {
		super(data, count);
	}

	public GenericResponseMsg(T data, Long count, String message) {
		super(data, count);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
