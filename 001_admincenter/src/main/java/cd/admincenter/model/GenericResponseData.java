/*
 * Holds one value of type T, set once in the constructor and read through getData.
 */
package cd.admincenter.model;

/**
 * Wraps the data of a single answer.
 *
 * @param <T> the type of the data
 */
public class GenericResponseData<T> {

	private T data;

	public GenericResponseData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
