/*
 * Immutable triple. The value is an Object, so it can carry any type, and readers must cast it
 * themselves.
 */
package cd.admincenter.model;

/**
 * One filter condition: the column, the operation and the value it is compared with.
 */
public class SearchCriteria {

	private String key;

	private String operation;

	private Object value;

	public SearchCriteria(String key, String operation, Object value) {
		this.key = key;
		this.operation = operation;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getOperation() {
		return operation;
	}

	public Object getValue() {
		return value;
	}
}
