/*
 * Servlet filter placed first among ordered filters. It requires a client certificate for certain
 * agent URLs, stops OPTIONS requests, and clears the audit holder when each request ends.
 */
package cd.admincenter.filters;

import cd.admincenter.audit.entity.AuditLogHolder;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ApiOriginFilter implements Filter {
	
	private static final Logger LOGGER = LogManager.getLogger(ApiOriginFilter.class);

	static Environment environment;

	/**
	 * Read once when the filter is created: HTTPS counts as on when server.ssl.enabled is set to
	 * anything but exactly "false".
	 */
	boolean serverOnHttps = System.getProperty("server.ssl.enabled") != null
			&& !System.getProperty("server.ssl.enabled").equals("false");

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		try {
			HttpServletResponse response = (HttpServletResponse) servletResponse;
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			X509Certificate certifcates[] = null;

			// Event posts need a certificate only over HTTPS, while zip package downloads need one
			// on every request; the checks are substring matches on the full request URL.
			if ((this.serverOnHttps && request.getRequestURL().toString().contains("/osa/events/post"))
					|| request.getRequestURL().toString().contains("/package/download/zip/")) {
				certifcates = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
				// Without a certificate attribute the request gets 401 and never reaches the
				// chain.
				if (certifcates == null) {
					LOGGER.error("Exception occured in extracting certificate for agent specific URLs");
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized request encountered");
					return;
				}
			}

			// OPTIONS requests are not passed down the filter chain
			if (!request.getMethod().equals("OPTIONS")) {
				chain.doFilter(request, response);
			}
		} finally {
			// Runs on every exit, including the 401 return, skipped OPTIONS requests and
			// exceptions thrown further down the chain.
			AuditLogHolder.clear();
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}
}
