/*
 * Catalog of job audit messages, each pairing a code with a text template holding one %s slot. For
 * example, String.format on JOB_UPDATE_SUCCESSFUL's text with "nightly" gives "Job nightly
 * successfully updated".
 */
package cd.admincenter.audit.entity;

public enum AuditMessages {
    JOB_CREATION_SUCCESSFUL("JOBS1100", "Job %s successfully created"),
    JOB_CREATION_FAILURE("JOBS1101", "Job %s could \'t be created"),
    JOB_UPDATE_SUCCESSFUL("JOBS1102", "Job %s successfully updated"),
    JOB_UPDATE_FAILURE("JOBS1103", "Job %s update failed"),
    JOB_DELETION_SUCCESSFUL("JOBS1104", "Job %s deleted"),
    JOB_DELETION_FAILURE("JOBS1105", "Job %s couldn't be deleted"),
    ;

    private final String code;
    private final String text;

    AuditMessages(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
