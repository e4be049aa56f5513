/*
 * Checks a fresh start end to end: the built-in admin signs in over HTTPS, the API description
 * lists the login path, and the admin's user list contains admin.
 */
package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The program starts against MariaDB with the admin user that start-up creates, signs it in, and
 * serves the API description and, to the signed-in admin, the user list.
 */
class AdminCenterStartTest extends AdminCenterTestSupport {

	@Test
	void adminSignsInAndListsUsers() throws Exception {
		Client admin = new Client();
		HttpResponse<String> login = admin.login("admin", "password");
		assertThat(login.statusCode()).isEqualTo(200);
		assertThat(json(login).at("/data/userName").asText()).isEqualTo("admin");
		// login keeps a token only on status 200, so a blank token here means the answer had no
		// data/accessToken value.
		assertThat(admin.token).isNotBlank();

		HttpResponse<String> apiDocs = admin.call("GET", "/v2/api-docs", null);
		assertThat(apiDocs.statusCode()).isEqualTo(200);
		assertThat(json(apiDocs).at("/paths").has("/api/auth/login")).isTrue();

		HttpResponse<String> users = admin.call("GET", "/user/list", null);
		assertThat(users.statusCode()).isEqualTo(200);
		JsonNode data = json(users).at("/data");
		// findValuesAsText collects every userId anywhere under data, so the check holds however
		// the list nests its entries.
		assertThat(data.findValuesAsText("userId")).contains("admin");
	}
}
