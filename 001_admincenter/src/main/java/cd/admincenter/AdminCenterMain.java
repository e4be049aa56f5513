/*
 * Starts the application through Spring Boot and puts the custom banner in place before the
 * context runs.
 */
package cd.admincenter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Component scanning covers a second package as well as this one. Excluding user-details and
 * DataSource auto-configuration means Boot creates no default in-memory user and no connection
 * pool. Swagger 2 docs and scheduled tasks are switched on.
 */
@SpringBootApplication(scanBasePackages = { "cd.admincenter", "com.alvanex.filters" }, exclude = { UserDetailsServiceAutoConfiguration.class, DataSourceAutoConfiguration.class})
@EnableSwagger2
@EnableScheduling
public class AdminCenterMain {
    public static void main(String[] args) {
        SpringApplication sa = new SpringApplication(AdminCenterMain.class);
        // This must come before run, which is where the banner is printed.
        sa.setBanner(new AdminCenterBanner());
        sa.run(args);
    }
}
