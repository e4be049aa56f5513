/*
 * Spring Boot failure analyzer that formats startup failures caused by SetupException. It puts a
 * banner in the description, then a hint picked from the exception message, and gives no suggested
 * action.
 */
package cd.admincenter.exception;

import org.springframework.boot.diagnostics.AbstractFailureAnalyzer;
import org.springframework.boot.diagnostics.FailureAnalysis;

public class SetupExceptionAnalyzer extends AbstractFailureAnalyzer<SetupException> {

	@Override
	protected FailureAnalysis analyze(Throwable rootFailure, SetupException cause) {
		String message = "####################### Setup Error ###############";
		String causeDetails = getCauseDetails(cause);
		String action = getAction(cause);
		return new FailureAnalysis(message + "\n" + causeDetails, action, cause);
	}

	private String getAction(Throwable rootFailure) {
		return null;
	}

	private String getCauseDetails(Throwable rootFailure) {
		String message = rootFailure.getMessage();
		// The CONFIG_DIR check runs first, so a message naming both gets that hint; a null message
		// or one matching neither gets the generic text.
		if (message != null) {
			if (message.contains("CONFIG_DIR"))
				return "CONFIG_DIR is not correctly setup";
			if (message.contains("Password"))
				return "Password Not Setup correctly";
		}
		return "Make sure Config_dir is correctly setup as ";
	}

}
