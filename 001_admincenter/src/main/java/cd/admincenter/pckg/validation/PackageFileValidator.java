/*
 * Bean Validation check for @PackageFile that parses a version from the uploaded file's original
 * name and, on success, stores it on the model being validated.
 */
package cd.admincenter.pckg.validation;

import cd.admincenter.pckg.model.PackageModel;

import com.google.common.io.Files;
import com.garvirel.exception.PackageException;
import com.garvirel.model.VersionInfoModel;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.web.multipart.MultipartFile;

public class PackageFileValidator implements ConstraintValidator<PackageFile, PackageModel> {
	@Override
	public boolean isValid(PackageModel value, ConstraintValidatorContext context) {
		MultipartFile file = value.getFile();
		if (file == null) {
			return false;
		}
		
		// Guava drops the path and the last extension, so pkg-1.2.zip becomes pkg-1.2 before
		// parsing.
		String fileName = Files.getNameWithoutExtension(value.getFile().getOriginalFilename());
		VersionInfoModel versionInfoModel = null;
		// A PackageException from parsing is swallowed; the null result then fails validation.
		try {
			versionInfoModel = VersionInfoModel.fromString(fileName);
		} catch (PackageException e) { }

		if (versionInfoModel != null) {
			value.setVersionInfoModel(versionInfoModel);
			return true;
		}
		
		return false;
	}
}
