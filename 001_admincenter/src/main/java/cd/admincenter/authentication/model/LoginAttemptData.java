package cd.admincenter.authentication.model;

/**
 * Holds the remaining login attempts and the locking time stamp; both stay null until set.
 */
public class LoginAttemptData {
	private Integer attemptsLeft;
	private Long lockngTimeStamp;
	/**
	 * @return the attemptsLeft
	 */
	public Integer getAttemptsLeft() {
		return attemptsLeft;
	}
	/**
	 * @param attemptsLeft the attemptsLeft to set
	 */
	public void setAttemptsLeft(Integer attemptsLeft) {
		this.attemptsLeft = attemptsLeft;
	}
	/**
	 * @return the lockngTimeStamp
	 */
	public Long getLockngTimeStamp() {
		return lockngTimeStamp;
	}
	/**
	 * @param lockngTimeStamp the lockngTimeStamp to set
	 */
	public void setLockngTimeStamp(Long lockngTimeStamp) {
		this.lockngTimeStamp = lockngTimeStamp;
	}
}
