/*
 * Periodically reconciles the package table with the files in the upload folder. Each scheduled
 * run loads the active packages and strips a trailing .filepart or .part from their stored paths.
 * It then soft-deletes packages whose file is gone. Each remaining file either restores a
 * soft-deleted row with the same path, or gets a version parsed from its name and is inserted
 * unless a package with the same checksum or version already exists. Inserts and deletes each
 * write an audit entry, and deletes set a flag in AuditLogHolder while they save.
 */
package cd.admincenter.pckg.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.exception.PackageException;
import cd.admincenter.pckg.model.PackageModel;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.pckg.repository.PackageSpecifications;

import com.google.common.io.Files;
import com.garvirel.model.VersionInfoModel;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.Validator;

@Service
public class PackageAutoSenseServiceImpl {
	private static final Logger log = LoggerFactory.getLogger(PackageAutoSenseServiceImpl.class);
	/**
	 * Key stored in AuditLogHolder while a delete's audit entry and soft delete are being saved.
	 */
	public static final String PACKAGE_DELETE_IN_PROGRESS = "PACKAGE_DELETE_IN_PROGRESS";
	/**
	 * These markers are lowercased once, so they can be compared with names lowercased at the call
	 * sites, which makes every match case-insensitive.
	 */
	public static final String FILE_PART = "FilePart".toLowerCase();
	public static final String PART = "Part".toLowerCase();
	public static final String DOT_PART = ".Part".toLowerCase();
	public static final String DOT_FILEPART = ".FilePart".toLowerCase();
	public static final String Z_WINDOWS = ".Z.".toLowerCase();
	public static final String Z_WINDOWS_1 = ".Z".toLowerCase();
	public static final String MICROSOFT_WINDOWS = "MicrosoftWindows".toLowerCase();
	// The folder as PackageConfig resolved it (with its fallback), not the raw property.
	@Resource(name = "packageUploadDirectory")
    String packageDirectory;
	@Autowired
	Validator validator;
	@Autowired
	private PackageRepository packageRepository;
	@Autowired
    AuditLogServiceImpl auditLogService;
	@PersistenceContext
	private EntityManager em;

	@Transactional
	public void refresh(PackageEntity pack) {
		// Reloads the entity's state from the database, overwriting any unsaved in-memory changes.
		em.refresh(pack);
	}

	/**
	 * The property is in seconds and "000" is appended to turn it into milliseconds. The default
	 * 900 gives 900000 ms, 15 minutes, counted from the end of the previous run.
	 */
	@Scheduled(fixedDelayString = "${package.folderWatchDelayInSecs:900}000")
	public void scheduleFixedDelayTask() throws PackageException, IOException {
	    if (log.isDebugEnabled()) {
			log.debug("PackageAutoSenseServiceImpl : Inside scheduleFixedDelayTask()--Fixed delay task started");
		}
		File folderLocation = new File(packageDirectory);
		// listFiles returns null when the folder is missing or is not a directory. The null checks
		// below then skip both the delete and the new-file steps.
		File[] listOfFiles = folderLocation.listFiles();
        // This findAll is overridden to return only rows with logicallyDeleted=0.
        List<PackageEntity> packageLists = packageRepository.findAll();
        // Must run before the delete check. A stored path ending in .filepart is rewritten in
        // these same list objects to the finished name, so it matches the completed file on disk
        // instead of being soft-deleted.
        renameFileParts(packageLists);
        // An existing but empty folder yields an empty array rather than null, and then every
        // active package is soft-deleted.
        if (!CollectionUtils.isEmpty(packageLists) && listOfFiles != null) {
            checkDeletePackages(packageLists, listOfFiles);
        }
        if (listOfFiles != null) {
            checkNewPackages(listOfFiles);
        } else {
        	if (log.isDebugEnabled()){
        	    	log.debug("PackageAutoSenseServiceImpl : No folder found or no packages found");
        }
  		}
	}
	
	/**
	 * Matches each entity's stored path against the absolute paths of the listed files, ignoring
	 * case, and soft-deletes the entities that match nothing. The passed list is modified: matched
	 * entities are removed from it, leaving only those that were deleted.
	 */
	public void checkDeletePackages(List<PackageEntity> packageLists, File[] listOfFiles) throws PackageException {
		List<PackageEntity> foundPackagesInDir = new ArrayList<PackageEntity>();
		List<String> packagesFileExisting = new ArrayList<String>();
            for (File file : listOfFiles) {
                packagesFileExisting.add(file.getAbsolutePath());
            }
            if (!CollectionUtils.isEmpty(packageLists)) {
                for (PackageEntity packageEntity : packageLists) {
                    for (String packagesFileExistingObj : packagesFileExisting) {
                        if (packagesFileExistingObj.equalsIgnoreCase(packageEntity.getFilePath())) {
                            foundPackagesInDir.add(packageEntity);
                        }
                    }
                }
			}
            packageLists.removeAll(foundPackagesInDir);
            if (!CollectionUtils.isEmpty(packageLists)) {
                for (PackageEntity model : packageLists) {
                    deletePackageFromDB(model);
                }
            }
	}

	/**
	 * Drops files still uploading (a .filepart or .part suffix) and Windows .Z files, then creates
	 * a package for each file not yet known by its path. A null id from saveSchedulePackage means
	 * the file was a directory, could not be parsed, or duplicated an existing package. It is
	 * logged with its name minus the extension.
	 */
	public void checkNewPackages(File[] listOfFiles) throws PackageException, IOException {
		List<File> packagesFileExisting = new ArrayList<File>();
            for (File file : listOfFiles) {
                // Only the upload suffixes count, so "part" elsewhere in the name or folder does not.
                if (!file.getName().toLowerCase().endsWith(DOT_FILEPART) && !file.getName().toLowerCase().endsWith(DOT_PART)) {
                	if (!isPackageContainsZ(file)) {
                		packagesFileExisting.add(file);
                    }
                }
            }
            Set<PackageModel> packageList =checkAndAddPackageList(packagesFileExisting);
            if (!CollectionUtils.isEmpty(packageList)) {
                for (PackageModel packageModel : packageList) {
                    Long packageId = saveSchedulePackage(packageModel);
                    if (packageId != null) {
                    	 if(log.isDebugEnabled()){
                         log.info(String.format("Package Created with id (%d):", packageId));
                        }}
                        else {
                        	 log.info(String.format("Package is not valid (%s) :",Files.getNameWithoutExtension(packageModel.getUploadDir())));

                        }
                }
            }

	}

	/**
	 * Builds the set of files to create. A path that matches a soft-deleted row restores that row
	 * in place, setting logicallyDeleted back to 0, and is not created again. A path that matches
	 * an active row is ignored. Only unknown paths produce a model, and that model carries just
	 * the file name.
	 */
	public Set<PackageModel> checkAndAddPackageList(List<File> packagesFileExisting) {
		Set<PackageModel> packageList = new HashSet<PackageModel>();
		for (File file : packagesFileExisting) {
			PackageModel model = new PackageModel();
			model.setUploadDir(file.getName());
			// This derived query has no logicallyDeleted condition, so it also finds soft-deleted
			// rows, which the restore branch depends on.
			PackageEntity findNameAndchecklogicalDelete = packageRepository.findByFilePath(file.getAbsolutePath());
			if (findNameAndchecklogicalDelete != null && findNameAndchecklogicalDelete.getLogicallyDeleted() == 1) {
				findNameAndchecklogicalDelete.setLogicallyDeleted(0);
				packageRepository.save(findNameAndchecklogicalDelete);// change logicallyDeleted=0
			} else if (findNameAndchecklogicalDelete == null) {
				packageList.add(model);
				// create it
			}
		}
		return packageList;
	}

	/**
	 * Only entities whose stored path still ends in an upload suffix are rewritten; all others are
	 * left untouched.
	 */
	public void renameFileParts(List<PackageEntity> packageLists) throws PackageException {
		if (!CollectionUtils.isEmpty(packageLists)) {
			for (PackageEntity file : packageLists) {
				if (file.getFilePath().toLowerCase().endsWith(DOT_FILEPART) || file.getFilePath().toLowerCase().endsWith(DOT_PART)) {
					updateFilePath(file);
				}
			}
		}
	}

	/**
	 * Strips the part suffix in any case, e.g. "/pkgs/Agent.zip.FilePart" becomes
	 * "/pkgs/Agent.zip". The passed entity gets the new path too.
	 */
	public void updateFilePath(PackageEntity packageEntity) throws PackageException {
		// Re-reads the row by id. getPackage throws ACBV06E when the id has no active row, and
		// that exception aborts the whole scheduled run.
		Optional<PackageEntity> optionalPckg = getPackage(packageEntity.getId());
        if (optionalPckg.isPresent()) {
        	String filePath;
        	PackageEntity pkgExist = optionalPckg.get();
        	filePath = pkgExist.getFilePath();
        	if (pkgExist.getFilePath().toLowerCase().endsWith(DOT_FILEPART)) {
        		filePath = pkgExist.getFilePath().substring(0, pkgExist.getFilePath().length() - DOT_FILEPART.length());
        	} else if (pkgExist.getFilePath().toLowerCase().endsWith(DOT_PART)) {
        		filePath = pkgExist.getFilePath().substring(0, pkgExist.getFilePath().length() - DOT_PART.length());
        	}
        	pkgExist.setFilePath(filePath);
        	packageRepository.save(pkgExist);
        	// Also updates the caller's entity, so the list later passed to checkDeletePackages
        	// sees the stripped path without being reloaded.
        	packageEntity.setFilePath(filePath);
        }
	}

	/**
	 * Turns a file name into a new package row, and returns null for a directory. getPackageName
	 * cuts the name to its first four dot-separated parts, ".Z" is appended, and VersionInfoModel
	 * parses the result; for example "abcde.1.2.3.zip" becomes "abcde.1.2.3.Z". Returns the new
	 * id, or null when parsing fails or findExistingPackages reports a match.
	 */
	@Transactional
	public Long saveSchedulePackage(PackageModel packageModel) throws IOException, PackageException {
		if (log.isDebugEnabled()) {
			log.debug("Inside saveSchedulePackage()");
		}
        File toFile = new File(packageDirectory, packageModel.getUploadDir());
        if (!toFile.isDirectory()) {
    		String fileName = PackageAutoSenseServiceImpl.getPackageName(toFile.getName());
    		VersionInfoModel versionInfoModel=null;
    		try {
    			versionInfoModel = VersionInfoModel.fromString(fileName + ".Z");
    		} catch (com.garvirel.exception.PackageException | RuntimeException e) {
    			// A name that cannot be parsed (unknown OS, platform or architecture) skips this file
    			// only.
    			log.info(String.format("Package name cannot be parsed (%s): %s", toFile.getName(), e));
    		}
    		if (versionInfoModel != null) {
    			packageModel.setVersionInfoModel(versionInfoModel);
				PackageEntity entity = PackageEntity.fromModelSchdulr(packageModel, packageDirectory);
				if (findExistingPackages(entity, packageModel.getVersionInfoModel())) {
					if (log.isDebugEnabled()) {
						log.debug(String.format("Duplicate Checksum found OR Version Information is already uploaded for package with name (%s) :",
								toFile.getName()));
					}
					return null;
				} else {
					// The audit entry is built and saved before the entity is persisted, so it
					// reads the entity's fields as fromModelSchdulr set them.
					auditLogService.save(getAuditLogForSave(entity));
					entity = packageRepository.save(entity);
					return entity.getId();
				}
			}
		}
	return null;
}

/**
 * Audit record for an insert. The timestamp and the partition key both take the current time in
 * GMT.
 */
private AuditLog getAuditLogForSave(PackageEntity entity) {
    AuditLog auditLog = new AuditLog();
    auditLog.setEntityId(entity.getId());
    auditLog.setAuditProcessor(entity.getAuditLogProcessor());
    auditLog.setEntity(entity.getAuditEntityName());
    auditLog.setName(entity.getName());
    auditLog.setOperation(OperationType.INSERTED.getAsString());
    auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setMessageId("AUDITL001");
    auditLog.setMessageText(
            "Package " + entity.getName() + " Created");

    return auditLog;
}
/**
 * Same shape as the insert record but without an entity id. As a side effect it sets
 * PACKAGE_DELETE_IN_PROGRESS in AuditLogHolder, which deletePackageFromDB clears after saving.
 */
private AuditLog getAuditLogForDelete(PackageEntity entity) {
    AuditLog auditLog = new AuditLog();
    auditLog.setAuditProcessor(entity.getAuditLogProcessor());
    auditLog.setEntity(entity.getAuditEntityName());
    auditLog.setName(entity.getName());
    auditLog.setOperation(OperationType.DELETED.getAsString());
    auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setMessageId("AUDITL002");
    auditLog.setMessageText(
            "Package " + entity.getName() + " Deleted");

    AuditLogHolder.storeObject(PACKAGE_DELETE_IN_PROGRESS, true);
    return auditLog;
}

/**
 * True when any row has the same checksum or the same full version tuple (v, r, m and f versions,
 * os, architecture, platform, iFix). Only an empty result means the package is new.
 */
private boolean findExistingPackages(PackageEntity entity, VersionInfoModel vi) {
	boolean result = true;
	if (CollectionUtils.isEmpty(packageRepository.findAll(PackageSpecifications.withChecksumOrVersion(entity.getChecksum(), vi))))
		result = false;

	return result;
}

/**
 * Soft-deletes by setting logicallyDeleted to 1 instead of removing the row. The response text is
 * built before the lookup and returned as is. An id with no active row makes getPackage throw
 * ACBV06E instead.
 */
public String deletePackageFromDB(PackageEntity packageModel) throws PackageException {
    String response = "Package Id " + packageModel.getId() + " soft deleted successfully";

	Optional<PackageEntity> optionalPckg = getPackage(packageModel.getId());
	if (optionalPckg.isPresent()) {
		PackageEntity pkgExist = optionalPckg.get();
		pkgExist.setLogicallyDeleted(1);
    	// The audit builder sets the in-progress flag first. The audit entry and the entity are
    	// then saved, and only after both saves is the flag removed.
    	auditLogService.save(getAuditLogForDelete(optionalPckg.get()));
    	packageRepository.save(pkgExist);
    	AuditLogHolder.removeObject(PACKAGE_DELETE_IN_PROGRESS);
    	log.info("Package Id " + pkgExist.getId() + " name="+ pkgExist.getName() + "marked as <Deleted>");
	}
	return response;
}

Optional<PackageEntity> getPackage(Long id) throws PackageException {
	// The repository's findById sees only rows with logicallyDeleted=0, so soft-deleted ids count
	// as missing.
	Optional<PackageEntity> pckg = packageRepository.findById(id);
	if (!pckg.isPresent())
		throw new PackageException("ACBV06E");
	return pckg;
}

    /**
     * Extract the substring up to the 4th '.' character (or up to the last '.'
     * if there are fewer). Returns an empty String if that '.' is missing or
     * lies before index 5, and the whole string if it lies at index 5.
     *
     * @param string
     * @return
     */
    @NotNull
    public static String getPackageName(String string) {

        if (StringUtils.isEmpty(string)) {
            return "";
        }

        int indexOfDot = -1;
        // Walks at most four dots from the left. For example, "abcde.1.2.3.zip" has dots at 5, 7,
        // 9 and 11, so indexOfDot ends at 11 and the result is "abcde.1.2.3".
        for (int i = 0; i < 4; i++) {
            int indexOfNextDot = string.indexOf('.', indexOfDot + 1);
            if (indexOfNextDot == -1) {
                break;
            }
            indexOfDot = indexOfNextDot;
        }

        // For example, "a.b.c" has its last dot at index 3 and yields "".
        if (indexOfDot < 5) { // reached here if no '.' found or
            // the last '.' found lies too early
            return "";
        }
        // A single dot at index 5, as in "abcde.zip", keeps the whole name, extension included.
        if (indexOfDot == 5) {
            return string;
        } else {
            return string.substring(0, indexOfDot);
        }

    }
    /**
     * True only for names that contain "microsoftwindows" together with ".z." anywhere or a ".z"
     * ending, case ignored. For example, "Agent.MicrosoftWindows.x64.Z" is left out of new-package
     * scanning. A null file gives false.
     */
    public boolean isPackageContainsZ(File file) throws PackageException, IOException
    {
    	if(file!=null&&file.getName().toLowerCase().contains(MICROSOFT_WINDOWS)&&(file.getName().toLowerCase().contains(Z_WINDOWS)||file.getName().toLowerCase().endsWith(Z_WINDOWS_1)))
    	{
    		return true;
    	}
		return false;
    }
}
