/*
 * Lists four job schedule states: completed, scheduled, on hold and in progress.
 */
package cd.admincenter.job.entity;

public enum ScheduleType {
	COMPLETED, SCHEDULED, HOLD, INPROGRESS
}
