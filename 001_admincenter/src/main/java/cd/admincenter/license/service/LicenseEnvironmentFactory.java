/*
 * Keeps one environment service per LicenseEnvironment value and hands out the one that matches a
 * requested environment. The services are created with new when this singleton is built, and they
 * become usable only after Spring calls setApplicationContext here. That call forwards the context
 * so each service injects its own dependencies and those of its type services.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.types.LicenseEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
public class LicenseEnvironmentFactory implements ApplicationContextAware {


  List<LicenseEnvironmentService> licenseEnvironmentServices = Arrays.stream(LicenseEnvironment.values())
          .map(e -> new LicenseEnvironmentServiceImpl(e))
          .collect(Collectors.toList());

  ApplicationContext applicationContext;
  @Autowired
  public LicenseEnvironmentFactory(ApplicationContext applicationContext) {

  }

  /**
   * Returns null when no service matches; a null argument throws inside canHandle, which calls
   * equals on it.
   */
  public LicenseEnvironmentService getEnvironmentService(final LicenseEnvironment licenseEnvironment) {
    Optional<LicenseEnvironmentService> licenseEnvironmentService = licenseEnvironmentServices
            .stream().filter(e -> e.canHandle(licenseEnvironment)).findAny();
    if (licenseEnvironmentService.isPresent())
      return licenseEnvironmentService.get();
    return null;
  }


  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
    licenseEnvironmentServices.stream().forEach(e -> {
      e.setApplicationContext(applicationContext);
    });
  }
}
