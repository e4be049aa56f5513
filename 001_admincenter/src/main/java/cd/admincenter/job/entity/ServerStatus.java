/*
 * Lists three per-server outcomes: successful, rolled back and rolled back failed.
 */
package cd.admincenter.job.entity;

public enum ServerStatus {
	SUCCESSFUL, ROLLED_BACK, ROLLED_BACK_FAILED
}
