/*
 * Bean Validation check for @PackageExist that accepts a package id only when the package
 * repository finds a stored package with that id.
 */
package cd.admincenter.pckg.validation;

import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class PackageExistValidator implements ConstraintValidator<PackageExist, Long> {
	@Autowired
	private PackageRepository packageRepository;
	
	@Override
	public boolean isValid(Long packageId, ConstraintValidatorContext context) {
		// A missing id counts as invalid rather than being skipped.
		if (packageId == null) {
			return false;
		}
		
		Optional<PackageEntity> packge = packageRepository.findById(packageId);
		return packge.isPresent();
	}
}
