/*
 * Starts the Spring application, scanning com.alvanex and its subpackages so the logging filter is
 * registered.
 */
package com.alvanex.main;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.alvanex")
public class LoggingApplication {

    public static void main(String[] args) {
        SpringApplication.run(LoggingApplication.class, args);
    }

}
