/*
 * Sets up Spring Security so that every request is permitted at this layer, with authentication
 * left to AuthenticationFilter, which is registered as a servlet filter on its own list of URL
 * patterns. CSRF tokens are demanded only on a fixed set of path prefixes. CORS admits only
 * origins built from this host and the configured port. configure wires the CSRF matcher and the
 * access-denied handler bean into one HttpSecurity chain.
 */
package cd.admincenter.config;

import cd.admincenter.authentication.filter.AuthenticationFilter;

import java.net.InetAddress;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.web.cors.CorsConfiguration;

@EnableWebSecurity
@EnableGlobalMethodSecurity(securedEnabled = true)
public class SecurityConfiguration extends WebSecurityConfigurerAdapter {
	private static final Logger LOGGER = LogManager.getLogger(SecurityConfiguration.class);

	/**
	 * Replaces Spring's default CSRF matcher, so the HTTP method is not consulted: a GET on one of
	 * these prefixes must carry the token too.
	 */
	RequestMatcher csrfRequestMatcher = new RequestMatcher() {
		String[] approvedURLs = { "/servergroup/", "/job/", "/timezone/", "/license/", "/package/", "/server/",
				"/user/", "/role/", "/api/auth/password/changePassword", "/api/auth/logout", "/api/auth/user/","/favicon1.ico" };

		@Override
		public boolean matches(HttpServletRequest request) {
			// A URI needs the token when it starts with a listed prefix and contains none of
			// login, download or osa anywhere. Example: /api/auth/user/7 returns true; /user/login
			// matches a prefix but contains login, so it ends false; /dashboard/x matches no
			// prefix and is false.
			for (String approvedURL : approvedURLs) {
				String requestURI = request.getRequestURI();
				boolean test = requestURI.startsWith(approvedURL);
				test = test && !requestURI.contains("login");
				test = test && !requestURI.contains("download");
				test = test && !requestURI.contains("osa");
				if (test) {
					return true;
				}
			}

			return false;
		}
	};

	@Autowired
	Environment enviorment;

	/**
	 * {@link configure(HttpSecurity http)} method to configure Authentication
	 * Support for the CSRF attack.
	 */
	@Override
	protected void configure(HttpSecurity http) throws Exception {

		// Resolved once while the chain is built; the CORS lambda reuses this address and host
		// name for every request.
		InetAddress inetAddress = InetAddress.getLocalHost();
		// With HttpOnly off, browser script can read the token cookie and send it back in a
		// header. Policy NEVER makes Spring Security use only a session that already exists, and
		// fixation none keeps that session's id unchanged.
		http
		  .cors().configurationSource(request -> {
		            String protocol="http://";

		            if (enviorment.getProperty("server.ssl.enabled", Boolean.class)) {
		            	protocol="https://";
		            }

		            String port=":";
		            String ip="127.0.0.1";
		            port = port +enviorment.getProperty("server.port", Integer.class);
		          
		            CorsConfiguration corsConfiguration = new CorsConfiguration();
		            corsConfiguration.applyPermitDefaultValues().setAllowedOrigins(Arrays.asList ( new String[]{protocol+"localhost"+port,protocol+ip+port,protocol+inetAddress.getHostAddress()+port,protocol+inetAddress.getHostName()+port}));
		            return corsConfiguration;
		        }).and()
		  .csrf().
		requireCsrfProtectionMatcher(csrfRequestMatcher)
				.csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
				.and().authorizeRequests().anyRequest().permitAll().and().logout().logoutUrl("/api/auth/logout")
				.invalidateHttpSession(true).deleteCookies("JSESSIONID").and().exceptionHandling()
				.accessDeniedHandler(accessDeniedHandler()).and().sessionManagement()
				.sessionCreationPolicy(SessionCreationPolicy.NEVER).sessionFixation().none().and().headers()
				.contentSecurityPolicy("upgrade-insecure-requests");

	}

	
	/**
	 * {@link accessDeniedHandler()} method to handle the request sent by
	 * unauthorized user.
	 * 
	 * @return RestAccessDeniedHandler.
	 */
	@Bean
	RestAccessDeniedHandler accessDeniedHandler() {
		// @EnableWebSecurity makes this a configuration class, so configure gets the container's
		// single instance and this line logs at bean creation, not per denied request.
		LOGGER.debug("Inside Security configuration, forbidden handler called");
		return new RestAccessDeniedHandler();
	}

	/**
	 * {@link filterRegistrationBean()} method creates an instance of type
	 * AuthenticationFilter and assigning the path for the different request.
	 * 
	 * @return FilterRegistrationBean<AuthenticationFilter>.
	 */
	@Bean
	public FilterRegistrationBean<AuthenticationFilter> filterRegistrationBean() {
		// Paths outside the patterns below, such as /timezone/ or /package/, never pass through
		// this filter. The list is kept apart from the CSRF prefixes, so a new endpoint family
		// must be added to each list where it applies.
		FilterRegistrationBean<AuthenticationFilter> registrationBean = new FilterRegistrationBean<>();
		AuthenticationFilter authFilter = new AuthenticationFilter();
		registrationBean.setFilter(authFilter);
		registrationBean.addUrlPatterns("/servergroup/*");
		registrationBean.addUrlPatterns("/job/*");
		registrationBean.addUrlPatterns("/license/*");
		registrationBean.addUrlPatterns("/server/*");
		registrationBean.addUrlPatterns("/user/*");
		registrationBean.addUrlPatterns("/role/*");
		registrationBean.addUrlPatterns("/dashboard/*");
		// A "*" inside a servlet path pattern matches only itself, so the user's resetPassword call
		// is covered by the prefix pattern.
		registrationBean.addUrlPatterns("/api/auth/user/*");
		registrationBean.addUrlPatterns("/api/auth/user/*/checkTempPassword");
		registrationBean.addUrlPatterns("/api/auth/password/changePassword");
		registrationBean.addUrlPatterns("/api/auth/logout");
		registrationBean.addUrlPatterns("/auditlogs/*");
		registrationBean.addUrlPatterns("/licence/*");
		return registrationBean;
	}
}
