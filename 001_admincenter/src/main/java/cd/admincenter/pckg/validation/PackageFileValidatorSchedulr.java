/*
 * Bean Validation check for @PackageFileSchdulr that parses a version from the model's upload
 * directory path and stores it on the model when parsing succeeds.
 */
package cd.admincenter.pckg.validation;

import cd.admincenter.pckg.model.PackageModel;

import com.google.common.io.Files;
import com.garvirel.exception.PackageException;
import com.garvirel.model.VersionInfoModel;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Package file validator
 * Reads the version info from the name of the upload directory.
 *
 */
public class PackageFileValidatorSchedulr implements ConstraintValidator<PackageFileSchdulr, PackageModel> {
	@Override
	public boolean isValid(PackageModel value, ConstraintValidatorContext context) {
		// Only the last path segment is kept, minus anything after its final dot, so /in/pkg.zip
		// gives pkg.
		String fileName = Files.getNameWithoutExtension(value.getUploadDir()	);
		VersionInfoModel versionInfoModel = null;
		try {
			versionInfoModel = VersionInfoModel.fromString(fileName);
		} catch (PackageException e) { }

		if (versionInfoModel != null) {
			// Passing validation also sets the model's version info.
			value.setVersionInfoModel(versionInfoModel);
			return true;
		}
		
		return false;
	}
}
