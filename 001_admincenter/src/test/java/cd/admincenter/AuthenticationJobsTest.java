/*
 * Drives the sign-in and password flows end to end. The flows cover wrong passwords up to the
 * lock, sign-in after the shortened lock time, and logout. They also cover the scheduled removal
 * of expired stored tokens, the forgotten-password mail and its expiry, and a user's own password
 * change followed by an admin reset. Each test makes a fresh user through createUser and uses
 * separate Clients, so tokens and cookies stay apart.
 */
package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.authentication.entity.AccessToken;
import cd.admincenter.authentication.repository.AccessTokenRepository;
import cd.admincenter.authentication.scheduler.ScheduledAuthenticationTasks;
import cd.admincenter.authentication.constants.AuthenticationConstants;
import cd.security.WebRootPassMgr;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.net.http.HttpResponse;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Sign-in and password jobs of local users, over HTTPS as the web UI calls them.
 */
class AuthenticationJobsTest extends AdminCenterTestSupport {

	/**
	 * The scheduled bean is called directly, so the test need not wait for its schedule.
	 */
	@Autowired
	ScheduledAuthenticationTasks evictor;

	@Autowired
	WebRootPassMgr webRootPassMgr;

	@Autowired
	AccessTokenRepository accessTokens;

	@Test
	void wrongPasswordsCountDownAndLockTheAddressAndLogoutDropsTheToken() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String userId = unique("lock");
		createUser(admin, userId, adminRoleId(), "Secret#123");

		Client user = new Client();
		HttpResponse<String> refused = user.login(userId, "wrong");
		assertThat(refused.statusCode()).isEqualTo(400);
		assertThat(json(refused).at("/errors/0/code").asText()).isEqualTo("AUTH001E");
		// The error field holds the countdown, 4 after the first failure. Failures two to four
		// come from the loop, and the fifth attempt is answered with AUTH008E.
		assertThat(json(refused).at("/errors/0/field").asText()).isEqualTo("4");
		for (int i = 0; i < 3; i++) {
			user.login(userId, "wrong");
		}
		assertThat(json(user.login(userId, "wrong")).at("/errors/0/code").asText()).isEqualTo("AUTH008E");
		// During the lock even the right password gets AUTH008E, so the lock blocks sign-in
		// outright rather than judging the password.
		assertThat(json(user.login(userId, "Secret#123")).at("/errors/0/code").asText()).isEqualTo("AUTH008E");

		// 3100 ms outlasts the authentication.lockduration of 3000 set in the test properties by
		// 100.
		Thread.sleep(3100);
		assertThat(user.login(userId, "Secret#123").statusCode()).isEqualTo(200);
		assertThat(user.call("GET", "/user/count", null).statusCode()).isEqualTo(200);
		assertThat(user.call("GET", "/api/auth/logout", null).statusCode()).isEqualTo(200);
		// After logout the same token gets 401, so logout ends the token on the server and not
		// only in the client.
		assertThat(user.call("GET", "/user/count", null).statusCode()).isEqualTo(401);
	}

	@Test
	void evictionDeletesExpiredTokensOnly() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		// Builds a token whose expiry lies a minute in the past (now minus 60000 ms), signed with
		// the key constant from AuthenticationConstants; the row stores the encryptPassword
		// result, and the later lookup uses that same string.
		String expired = webRootPassMgr.encryptPassword(Jwts.builder().setSubject("admin")
				.setExpiration(new Date(System.currentTimeMillis() - 60000))
				.signWith(SignatureAlgorithm.HS256, AuthenticationConstants.JWT_SIGNING_KEY).compact());
		AccessToken row = new AccessToken();
		row.setToken(expired);
		row.setUserDetail("admin");
		accessTokens.save(row);

		// Runs the cleanup once, synchronously, on the calling thread.
		evictor.scheduleTaskToClearExpiredAccessTokens();

		assertThat(accessTokens.findAccessTokenByToken(expired)).isNull();
		// The admin's live token must survive, so the task deletes rows by expiry rather than
		// emptying the table.
		assertThat(accessTokens.findAccessTokenByToken(admin.token)).isNotNull();
		assertThat(admin.call("GET", "/user/count", null).statusCode()).isEqualTo(200);
	}

	@Test
	void forgottenPasswordIsSetAgainThroughTheMailedLinkUntilItExpires() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String userId = unique("forgot");
		createUser(admin, userId, adminRoleId(), "Secret#123");

		Client user = new Client();
		String request = MAPPER.createObjectNode().put("userId", userId).toString();
		assertThat(user.call("POST", "/api/auth/forgotPassword", request).statusCode()).isEqualTo(200);
		String token = activationToken(userId);
		// the link's host is CCENTER_WEB_START_HOSTNAME of ../conf/InstallationInfo.properties
		assertThat(MAIL.lastMailTo(userId + "@localhost")).contains("https://localhost:");
		// A fresh link is reported valid as data true.
		assertThat(json(user.call("GET", "/api/auth/activationLink/" + token, null)).at("/data").asBoolean()).isTrue();
		HttpResponse<String> weak = user.call("POST", "/api/auth/activationLink/activatePassword",
				MAPPER.createObjectNode().put("token", token).put("newpassword", "weak").toString());
		// A weak password is refused with AUTH016E; the next step reuses the same token, which
		// shows that this refusal leaves the link usable.
		assertThat(json(weak).at("/errors/0/code").asText()).isEqualTo("AUTH016E");
		assertThat(user.call("POST", "/api/auth/activationLink/activatePassword",
				MAPPER.createObjectNode().put("token", token).put("newpassword", "Other#456").toString()).statusCode())
				.isEqualTo(200);
		assertThat(user.login(userId, "Other#456").statusCode()).isEqualTo(200);
		// The old password fails from a new client, so activation replaced the stored passkey.
		assertThat(new Client().login(userId, "Secret#123").statusCode()).isEqualTo(400);

		user.call("POST", "/api/auth/forgotPassword", request);
		String old = activationToken(userId);
		// Moves the stored creation time back eight days in SQL, which is enough for the link to
		// be refused as expired without any waiting.
		jdbc.update("UPDATE CC_USER_ACTIVATION SET CREATION_DATE = CREATION_DATE - INTERVAL 8 DAY WHERE USER_ID=?", userId);
		HttpResponse<String> expired = user.call("GET", "/api/auth/activationLink/" + old, null);
		assertThat(expired.statusCode()).isEqualTo(400);
		assertThat(json(expired).at("/errors/0/code").asText()).isEqualTo("AUTH014E");
		// Signs in once more after the expiry check; the result is not asserted.
		user.login(userId, "Other#456");
	}

	@Test
	void userChangesOwnPasswordAndAdminResetsIt() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String userId = unique("change");
		createUser(admin, userId, adminRoleId(), "Secret#123");

		Client user = new Client();
		user.login(userId, "Secret#123");
		// The body names the current password as password and the new one as changePassword.
		HttpResponse<String> changed = user.call("POST", "/api/auth/password/changePassword", MAPPER.createObjectNode()
				.put("password", "Secret#123").put("changePassword", "Changed#789").toString());
		assertThat(changed.statusCode()).isEqualTo(200);
		assertThat(user.login(userId, "Changed#789").statusCode()).isEqualTo(200);

		// The reset is posted by the admin with no body, to a path that names the login user id.
		HttpResponse<String> reset = admin.call("POST", "/api/auth/user/" + userId + "/resetPassword", null);
		assertThat(reset.statusCode()).isEqualTo(200);
		// The user's token is refused after the reset, so a reset ends existing sign-ins.
		assertThat(user.call("GET", "/user/count", null).statusCode()).isEqualTo(401);
		Client anonymous = new Client();
		// A GET first gives this client an XSRF-TOKEN cookie, so its POST carries the CSRF header
		// and the 401 that follows comes from the missing sign-in.
		anonymous.call("GET", "/v2/api-docs", null);
		assertThat(anonymous.call("POST", "/api/auth/user/" + userId + "/resetPassword", null).statusCode())
				.isEqualTo(401);
		// The reset mails a new activation link, which activationToken finds and the server
		// reports as valid.
		assertThat(json(user.call("GET", "/api/auth/activationLink/" + activationToken(userId), null)).at("/data")
				.asBoolean()).isTrue();
	}
}
