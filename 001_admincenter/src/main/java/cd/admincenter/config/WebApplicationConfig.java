/*
 * Sends every 404 from the embedded Jetty server to /notFound, which forwards to
 * /ccd-ui/index.html, so unknown paths return that page's content.
 */
package cd.admincenter.config;

import org.springframework.boot.web.embedded.jetty.JettyServletWebServerFactory;
import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebApplicationConfig implements WebMvcConfigurer {

	@Override
	public void addViewControllers(ViewControllerRegistry registry) {
		registry.addViewController("/notFound").setViewName("forward:/ccd-ui/index.html");
	}

	@Bean
	public ConfigurableServletWebServerFactory webServerFactory() {
		final JettyServletWebServerFactory factory = new JettyServletWebServerFactory();
		// This path must equal the one registered in addViewControllers, or the forward to the
		// index page never happens.
		factory.addErrorPages(new ErrorPage(HttpStatus.NOT_FOUND, "/notFound"));
		return factory;
	}
}
