/*
 * Immutable wrapper that GenericResponseMsg builds on. The one-argument constructor leaves count
 * null, for answers that are not paged.
 */
package cd.admincenter.model;

/**
 * Wraps the data of a list or get call, with the total count of the rows behind it when paged.
 *
 * @param <T> the type of the data
 */
public class GenericResponse<T> {

	private T data;

	private Long count;

	public GenericResponse(T data) {
		this.data = data;
	}

	public GenericResponse(T data, Long count) {
		this.data = data;
		this.count = count;
	}

	public T getData() {
		return data;
	}

	public Long getCount() {
		return count;
	}
}
