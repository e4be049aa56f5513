/*
 * Maps the three kinds of change to the labels that AuditChangeEntity stores: Create, Update and
 * Delete.
 */
package cd.admincenter.audit.entity;

public enum OperationType {
    INSERTED("Create"),
    MODIFIED("Update"),
    DELETED("Delete");

    private String asString;

    OperationType(String asString) {
        this.asString = asString;
    }

    public String getAsString() {
        return asString;
    }
}
