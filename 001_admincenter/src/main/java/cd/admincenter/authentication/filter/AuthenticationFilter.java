/*
 * Servlet filter that lets a request through only if it carries a Bearer token. The token must
 * match a row in the access-token table, must decrypt through WebRootPassMgr, and must then parse
 * as a JWT signed with the shared key. The role id, user id and restriction flag from the JWT
 * claims are copied into the UserDetails bean before the chain continues. The repository and
 * password manager are fetched from the web application context on the first request and kept in
 * fields. Every rejection writes a one-entry JSON ErrorResponse with status 401 and ends the
 * request without calling the chain.
 */
package cd.admincenter.authentication.filter;

import cd.admincenter.authentication.repository.AccessTokenRepository;
import cd.admincenter.authentication.constants.AuthenticationConstants;
import cd.admincenter.model.ErrorMessage;
import cd.admincenter.model.ErrorResponse;
import cd.admincenter.user.model.UserDetails;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@Order(2)
public class AuthenticationFilter implements Filter {
	/**
	 * Both collaborators start null and are filled lazily by getBeanOfType, then reused by every
	 * later request.
	 */
	private WebRootPassMgr webRootPassMgr;
	private AccessTokenRepository accressTokenRepository;

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String authorizationHeader = request.getHeader("Authorization");
		// The check needs only the word Bearer with no following space; for "Bearer abc" the
		// substring after six characters is " abc", trimmed to "abc".
		if (authorizationHeader != null && authorizationHeader.startsWith("Bearer")) {

			String token = authorizationHeader.substring("Bearer".length()).trim();
			UserDetails adminCenterLoggedinUser = null;
			try {
				if (this.webRootPassMgr == null) {
					this.webRootPassMgr = getBeanOfType(request, WebRootPassMgr.class);
				}
				if (this.accressTokenRepository == null) {
					this.accressTokenRepository = getBeanOfType(request, AccessTokenRepository.class);
				}
				// UserDetails is fetched on every request and never cached; the claims below are
				// written into whichever instance the context returns.
				adminCenterLoggedinUser = getBeanOfType(request, UserDetails.class);
			} catch (Exception e1) {
				messageText(response, "An internal issue has occured during Authentication",
							HttpStatus.UNAUTHORIZED.toString());
				return;
			}
			if (token != null) {
				// The token is looked up exactly as the client sent it, in its encrypted form.
				// Once the row is deleted, for example by the expiry scheduler, the token is
				// refused even if its JWT is still valid.
				if (accressTokenRepository.findAccessTokenByToken(token) != null) {
					try {
						// The stored token is ciphertext, and decrypting it yields the compact JWT
						// string that is parsed below.
						token = new String(webRootPassMgr.decryptPassword(token));
					} catch (CryptoException | SCIProviderException e) {
						messageText(response, "Access Token Decryption failed", HttpStatus.UNAUTHORIZED.toString());
						return;
					}
					try {
						// Parsing checks the signature against
						// AuthenticationConstants.JWT_SIGNING_KEY; the rid, id and res claims
						// become the role id, user id and restriction flag.
						Claims body = Jwts.parser().setSigningKey(AuthenticationConstants.JWT_SIGNING_KEY).parseClaimsJws(token)
								.getBody();
						adminCenterLoggedinUser.setRoleID(body.get("rid", Long.class));
						adminCenterLoggedinUser.setUserID(body.get("id", Long.class));
						adminCenterLoggedinUser.setIsRestricted(body.get("res", Boolean.class));
					} catch (ExpiredJwtException e) {
						messageText(response, "Access Token Expired", HttpStatus.UNAUTHORIZED.toString());
						return;
					}
					filterChain.doFilter(request, response);
					return;
				} else {
					messageText(response, "Access denied", HttpStatus.UNAUTHORIZED.toString());
					return;
				}
			} else {
				messageText(response, "Access denied", HttpStatus.UNAUTHORIZED.toString());
				return;
			}
		} else {
			// Access Token required
			messageText(response, "Authentication header is required", HttpStatus.UNAUTHORIZED.toString());
			return;
		}
	}

	/**
	 * The status is always 401 whatever code is passed; code only fills the code field of the
	 * single ErrorMessage, serialized by Jackson and written as UTF-8. Callers ignore the returned
	 * response.
	 */
	private HttpServletResponse messageText(HttpServletResponse response, String message, String code)
			throws IOException {
		List<ErrorMessage> errorMessages = new ArrayList<>();
		errorMessages.add(new ErrorMessage(code, message));
		@SuppressWarnings("unused")
		ErrorResponse errorResponse = new ErrorResponse(errorMessages);
		OutputStream out = response.getOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(new ErrorResponse(errorMessages));
		out.write(json.getBytes(StandardCharsets.UTF_8));
		response.setStatus(HttpStatus.UNAUTHORIZED.value());
		out.flush();
		return response;
	}

	@Override
	public void destroy() {
	}

	/**
	 * Resolves a bean by type from the root WebApplicationContext of the request's servlet
	 * context; a missing context or bean raises an exception, which doFilter turns into the
	 * internal-issue reply.
	 */
	private <T> T getBeanOfType(HttpServletRequest request, Class<T> typeKey) throws Exception {
		ServletContext servletContext = request.getServletContext();
		WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(servletContext);
		return webApplicationContext.getBean(typeKey);
	}

}
