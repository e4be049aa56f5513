package cd.admincenter.license.service;

import static org.springframework.util.StringUtils.hasLength;
import static org.springframework.util.StringUtils.isEmpty;

import cd.admincenter.constant.Constant;
import cd.admincenter.license.exception.LicenseException;
import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.model.ServerLicenseCountModel;
import cd.admincenter.license.repository.LicenseTypeRepository;
import cd.admincenter.license.types.LicenseEnvironment;
import cd.admincenter.license.types.LicenseType;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.server.service.ServerServiceImpl;
import cd.admincenter.spec.OffsetBasedPageRequest;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.Whitelist;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Service class for License related business logic.
 * 
 *
 */
@Service
public class LicenseServiceImpl implements LicenseService {

    public static final String CSV_HEADER = "Server Name,Host Name,Simultaneous Session,Total Session,Environment Type,License Edition,Version,OS,MSU/PVU,High WaterMark,Partner,MetricDate(UTC)";

    public static final String SERVER_NAME = "server.name";

    private static final int START_LIMIT = 0;

    private static final int LIMIT_SIZE = 10;
    private static final String SOLO = "SOLO";
    private static final String PRODUCTION = "Production";
    private static final String NON_PRODUCTION = "Non-Production";
    private static final String PREM_EDITION_ZOS = "PREMIUM EDITION Z/OS";
    private static final String UNCONFIGURED = "Unconfigured";
    private static final String PREMIUM = "Premium";
    private static final String UNSPECIFIED = "Unspecified";
    private static final String PREMIUM_EDITION = "Premium Edition Distributed";

    LicenseEnvironmentService PROD_SERVICE;
    LicenseEnvironmentService NONPROD_SERVICE;
    LicenseEnvironmentService UNCATEGORIZED_SERVICE;

    @Autowired LicenseEnvironmentFactory licenseEnvironmentFactory;
    @Autowired HttpServletRequest request;

    @Autowired
    private LicenseTypeRepository licenseRepository;
    @Autowired
    private ServerServiceImpl serverService;

    public void initServicesCache() {
        if (PROD_SERVICE == null || NONPROD_SERVICE == null
                || UNCATEGORIZED_SERVICE == null) {
            PROD_SERVICE = licenseEnvironmentFactory
                    .getEnvironmentService(LicenseEnvironment.PRODUCTION);
            NONPROD_SERVICE = licenseEnvironmentFactory
                    .getEnvironmentService(LicenseEnvironment.NON_PRODUCTION);
            UNCATEGORIZED_SERVICE = licenseEnvironmentFactory
                    .getEnvironmentService(LicenseEnvironment.UNCONFIGURED);
        }
    }

    /**
     * Returns the license counts per environment type
     */
    @Override
    public GenericResponseData<ServerLicenseCountModel> getCountByEnv(
            LocalDate reqdate) {
        initServicesCache();
        ServerLicenseCountModel response = new ServerLicenseCountModel();
        if (reqdate != null) {
            // getting historical data for the selected date
            response.setProductionCount(PROD_SERVICE.getHistoricalCountFor(
                    reqdate.getYear(), reqdate.getMonthValue(),
                    reqdate.getDayOfMonth()));
            response.setNonProductionCount(NONPROD_SERVICE.getHistoricalCountFor(
                    reqdate.getYear(), reqdate.getMonthValue(),
                    reqdate.getDayOfMonth()));
            response.setUnconfiguredCount(UNCATEGORIZED_SERVICE.getHistoricalCountFor(
                    reqdate.getYear(), reqdate.getMonthValue(),
                    reqdate.getDayOfMonth()));
        } else {
            // getting default latest counts
            response.setProductionCount(PROD_SERVICE.getCount());
            response.setNonProductionCount(NONPROD_SERVICE.getCount());
            response.setUnconfiguredCount(UNCATEGORIZED_SERVICE.getCount());
        }

        return new GenericResponseData<>(response);
    }

    /**
     * Implementation of License List
     */
    @Override
    public GenericResponse<List<LicenseSummaryModel>> licenseList(
            LicenseFilterModel model, String serverName)
            throws LicenseException {
        serverName = hasLength(serverName) ? serverName.toUpperCase() : null;
        model = checkSortingColumn(model);
        model = checkEnvTypeAndLicenseEditionForDataBase(model);
        Page<LicenseSummaryModel> list = null;
        LicenseEnvironmentService service = this
                .getLicenseService(model.getEnvironmentType());
        list = service
                .getTypeService(LicenseType.fromString(model.getLicenseEdition()))
                .getServerDetails(model, serverName);

        return new GenericResponse<>(checkEnvTypeAndLicenseEditionForUi(list.getContent()),
                list.getTotalElements());
    }

    private LicenseEnvironmentService getLicenseService(
            String environmentType) {
        this.initServicesCache(); 
        if (isEmpty(environmentType))
            return UNCATEGORIZED_SERVICE;
        switch (LicenseEnvironment.fromString(environmentType)) {
        case PRODUCTION:
            return PROD_SERVICE;
        case NON_PRODUCTION:
            return NONPROD_SERVICE;
        case UNCONFIGURED:
            return UNCATEGORIZED_SERVICE;
        default:
            return UNCATEGORIZED_SERVICE;
        }
    }

    /**
     * Checks the sorting conditions and sets values for sorting
     */
    public LicenseFilterModel checkSortingColumn(LicenseFilterModel model) {
        if (isEmpty(model.getSortColumn())) {
            model.setSortColumn(SERVER_NAME);
            model.setSortOrder("ASC");
        } else if (!isEmpty(model.getSortColumn())
                && model.getSortColumn().equalsIgnoreCase("serverName")) {
            model.setSortColumn(SERVER_NAME);
        } else if (!isEmpty(model.getSortColumn())
                && model.getSortColumn().equalsIgnoreCase("os")) {
            model.setSortColumn("server.serverOs");
        } else if (!isEmpty(model.getSortColumn())
                && model.getSortColumn().equalsIgnoreCase("hostName")) {
            model.setSortColumn("server.hostName");
        } else if (!isEmpty(model.getSortColumn())
                && model.getSortColumn().equalsIgnoreCase("maxSession")) {
            model.setSortColumn("maxSimultaneousSession");
        }
        return model;
    }

    /**
     * Returns the license usage counts for the given date, narrowed to the
     * environment and edition named in the referer when present
     */
    @Override
    public GenericResponseData<List<LicenseUsageCountModel>> getLicenseCountWithEnvType(
            LocalDate reqdate) {

        initServicesCache();
        List<LicenseUsageCountModel> resultLicenseList = new ArrayList<>();
        Integer year = null;
        Integer month = null;
        Integer day = null;

        if (reqdate == null) {
            reqdate = licenseRepository.getMaxDate(serverService.getRoleId()).toInstant()
                    .atZone(ZoneId.of("UTC")).toLocalDate();
        }
        year = reqdate.getYear();
        month = reqdate.getMonthValue();
        day = reqdate.getDayOfMonth();

		boolean foundReferer = false;
		String referer = request.getHeader("Referer");
		if (!isEmpty(referer)) {
			referer = referer.toUpperCase();
			boolean isNonProd = referer.indexOf(NON_PRODUCTION.toUpperCase()) != -1;
			boolean isProduction = !isNonProd && referer.indexOf(PRODUCTION.toUpperCase()) != -1;
			boolean isUncategorized = !isProduction && referer.indexOf(UNSPECIFIED.toUpperCase()) != -1;
			boolean isSOLO = referer.indexOf(SOLO.toUpperCase()) != -1;
			boolean isPREMIUMZOS = !isSOLO && referer.indexOf("PREMIUM_EDITION_ZOS") != -1;
			boolean isPREMIUM = !isPREMIUMZOS && referer.indexOf("PREMIUM_EDITION_DISTRIBUTED") != -1;
			boolean isStandard = !isPREMIUM && referer.indexOf("STANDARD_EDITION") != -1;

			LicenseEnvironmentService serviceToUse = null;
		
			if (isNonProd) {
				serviceToUse = NONPROD_SERVICE;
			} else if (isProduction) {
				serviceToUse = PROD_SERVICE;
			} else if (isUncategorized) {
				resultLicenseList.addAll(UNCATEGORIZED_SERVICE.getUsageDetails(year, month, day));
				foundReferer = true;
			}

			LicenseEnvironmentAndTypeService typeService = null;
			if (serviceToUse != null) {
				if (isSOLO || isPREMIUMZOS || isPREMIUM || isStandard) {
					if (isSOLO) {
						typeService = serviceToUse.getTypeService(LicenseType.SOLO);
					} else if (isPREMIUMZOS) {
						typeService = serviceToUse.getTypeService(LicenseType.PREMIUM_EDITION_ZOS);
					} else if (isPREMIUM) {
						typeService = serviceToUse.getTypeService(LicenseType.PREMIUM);
					} else if (isStandard) {
						typeService = serviceToUse.getTypeService(LicenseType.STANDARD);
					}
				}
			}
			if (typeService != null) {
				resultLicenseList.add(typeService.getUsageDetails(year, month, day));
				foundReferer = true;
			}
		}

		if (!foundReferer) {
			if (PROD_SERVICE != null)
				resultLicenseList.addAll(PROD_SERVICE.getUsageDetails(year, month, day));
			if (NONPROD_SERVICE != null)
				resultLicenseList.addAll(NONPROD_SERVICE.getUsageDetails(year, month, day));
			if (UNCATEGORIZED_SERVICE != null)
				resultLicenseList.addAll(UNCATEGORIZED_SERVICE.getUsageDetails(year, month, day));
		}

        return new GenericResponseData<>(resultLicenseList);
    }

    /**
     * Implementation of get LicenseEnitity based on ID
     */

    @Override
    public LicenseSummaryModel getDetailsById(Long id, LocalDate reqdate) throws LicenseException{
        LicenseSummaryModel resultModel = null;

        if (id != null && reqdate != null) {
            resultModel = licenseRepository.findByLicenseIdWithAlldetailsWithDate(id, reqdate.getYear(),
                    reqdate.getMonthValue(), reqdate.getDayOfMonth(), null, serverService.getRoleId());
        }
        if (resultModel == null) {
            resultModel = getDetailsByLicenseId(id, reqdate,null);
        }
        if(resultModel != null) {
        	return checkEnvTypeAndLicenseEditionForUiSummary(resultModel);
        }
        return resultModel;
    }

    @Override
    public LicenseSummaryModel getDetailsByServerIdAndLicenseId(Long serverId,Long licenseId,LocalDate reqdate) throws LicenseException {
        LicenseSummaryModel resultModel = null;
        List<LicenseSummaryModel> resultModels = null;
        if (serverId != null && licenseId == null && reqdate == null) {
             resultModel =  licenseRepository.findByIdWithAlldetails(serverId, serverService.getRoleId());
        }else if(serverId != null && licenseId == null && reqdate != null) {
            resultModels = licenseRepository.findByIdWithAlldetailWithDate(serverId,reqdate.getYear(),
                    reqdate.getMonthValue(), reqdate.getDayOfMonth(), serverService.getRoleId());
            if(!CollectionUtils.isEmpty(resultModels)) {
                resultModel=resultModels.get(0);
            }
        }else {
        	 resultModel = licenseRepository.findByLicenseIdAndServerIdWithDate(licenseId,serverId,reqdate.getYear(),reqdate.getMonthValue(),reqdate.getDayOfMonth(), serverService.getRoleId());
        }
        if(resultModel != null) {
            return checkEnvTypeAndLicenseEditionForUiSummary(resultModel);
        }
        return resultModel;
    }

    public LicenseSummaryModel getDetailsByLicenseId(Long id,LocalDate reqdate, String serverName) throws LicenseException {
        LicenseSummaryModel resultModel = null;
        char escapeCharacter = '\u0000';
        // escape underscores in the server name
        if(serverName != null && String.valueOf(serverName).contains("_")) {
        	serverName=serverName.replaceAll("_","\\@_");
        	escapeCharacter='@';
        }
        if (id != null && reqdate != null) {
            resultModel = licenseRepository.findByLicenseIdWithAlldetailsWithDate(id,reqdate.getYear(),reqdate.getMonthValue(),reqdate.getDayOfMonth(), serverName, serverService.getRoleId());
        }
        if(resultModel != null) {
            return checkEnvTypeAndLicenseEditionForUiSummary(resultModel);
        }
        throw new LicenseException("ACLC00001E");
    }

    // LICENSE DETAILS EXPORT
    @Override
    public void exportLicenseForIdsTo(Long[] ids,LocalDate createdDate,Writer writer,String environmentType,String licenseEdition,String serverName,Long serverGroupId)
            throws IOException,LicenseException {
        writer.write(getLicenseHeaders());
        List<LicenseSummaryModel> list = null;
        serverName = hasLength(serverName) ? serverName.toUpperCase() : null;
        if (ids.length > 0 && createdDate != null) {
            for (long id : ids) {
                LicenseSummaryModel optionalLicenseEntity = getDetailsByLicenseId(id, createdDate,serverName);
                writer.write(getLicenseEntityAsCSV(checkEnvTypeAndLicenseEditionForUiSummary(optionalLicenseEntity)));
            }
        }else if(ids.length == 0 && environmentType != null && licenseEdition != null && createdDate != null) {
            list=getExportListByLicenseEdition(ids, createdDate, environmentType, licenseEdition,serverName);
        }else if(ids.length == 0 && environmentType == null && licenseEdition == null && createdDate != null && serverGroupId != null) {
            list=licenseRepository.getAllLicenseForServerGroupExportList(serverName,serverGroupId,createdDate.getYear(), createdDate.getMonthValue(), createdDate.getDayOfMonth(), serverService.getRoleId());
        }
        if (!CollectionUtils.isEmpty(list)) {
            for (LicenseSummaryModel licenseSummaryModel : list) {
                writer.write(getLicenseEntityAsCSV(checkEnvTypeAndLicenseEditionForUiSummary(licenseSummaryModel)));
            }
        }
        writer.flush();
        writer.close();
    }

    public List<LicenseSummaryModel> getExportListByLicenseEdition(Long[] ids,LocalDate createdDate,String environmentType,String licenseEdition,String serverName) {
        List<LicenseSummaryModel> list = new ArrayList<>();
        LicenseEnvironmentService serviceToUse = null;
        LicenseEnvironmentAndTypeService typeService = null;
        if ( ids.length == 0 && environmentType != null && licenseEdition != null && createdDate != null) {
            licenseEdition = LicenseType.checkLicenseEditionForDB(licenseEdition);
            if (environmentType.equalsIgnoreCase(UNCONFIGURED)) {
                environmentType ="";
            }
            serviceToUse = this.getLicenseService(environmentType);
        }
        if (licenseEdition != null && serviceToUse != null) {
            switch (licenseEdition) {
            case SOLO:
                typeService = serviceToUse.getTypeService(LicenseType.SOLO);
                break;
            case PREM_EDITION_ZOS:
                typeService = serviceToUse.getTypeService(LicenseType.PREMIUM_EDITION_ZOS);
                break;
            case PREMIUM:
                typeService = serviceToUse.getTypeService(LicenseType.PREMIUM);
                break;
            default:
                typeService = serviceToUse.getTypeService(LicenseType.STANDARD);
                break;
            }
        }
        if (typeService != null) 
            list = typeService.getExportList(licenseEdition.toUpperCase(),environmentType.toUpperCase(),createdDate.getYear(), createdDate.getMonthValue(), createdDate.getDayOfMonth(),serverName);
        return list;
    }

    private String getLicenseEntityAsCSV(LicenseSummaryModel licenseSummary) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constant.LINE_SEPARATOR);
        sb.append(Whitelist.getWhitelistData(licenseSummary.getServerName()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getHostName()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getMaxSession().toString()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(String.valueOf(licenseSummary.getTotalSession())));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getEnvType()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getLicenseEdition()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getVersion()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(licenseSummary.getOs()));
        sb.append(",");
        sb.append(!isEmpty(licenseSummary.getPvuMsu()) ? (Object) licenseSummary.getPvuMsu() : "");
        sb.append(",");
        sb.append(!isEmpty(licenseSummary.getFrequency()) ? (Object) licenseSummary.getFrequency(): "");
        sb.append(",");
        sb.append(!isEmpty(licenseSummary.getPartner()) ? (Object) licenseSummary.getPartner(): "");
        sb.append(",");
        sb.append(!isEmpty(licenseSummary.getMetricDate()) ? licenseSummary.getMetricDate().toString(): "");


        return sb.toString();
    }

    private String getLicenseHeaders() {
        return CSV_HEADER;
    }

    @Override
    public GenericResponse<List<LicenseSummaryModel>> findAllLicenseDEtailsByServerGroup(Long serverGroupId, FilterModel model,LocalDate createdDate,String serverName){

        Page<LicenseSummaryModel> pageList = null;
        serverName = hasLength(serverName) ? serverName.toUpperCase() : null;
        if (isEmpty(model.getSortColumn()) || model.getSortColumn().equalsIgnoreCase("serverName")) {
            model.setSortColumn(SERVER_NAME);
        }

        if (model.getSortColumn() == null && model.getLimit() == null && model.getStartIndex() == null) {
            pageList = licenseRepository.findAllLicenseDEtailsByServerGroup(serverGroupId,
                    new OffsetBasedPageRequest(START_LIMIT,LIMIT_SIZE, Sort.by(Sort.Direction.ASC, "id")),createdDate.getYear(), createdDate.getMonthValue(), createdDate.getDayOfMonth(),serverName, serverService.getRoleId());
        } else {
            pageList = licenseRepository.findAllLicenseDEtailsByServerGroup(serverGroupId,FilterModelHelper.getPageableValues(model), createdDate.getYear(), createdDate.getMonthValue(), createdDate.getDayOfMonth(),serverName,serverService.getRoleId());
        }
        if(pageList != null) {
            return  new GenericResponse<>(checkEnvTypeAndLicenseEditionForUi(pageList.getContent()),pageList.getTotalElements());
        }
        return  new GenericResponse<>(null);
    }

    public LicenseFilterModel checkEnvTypeAndLicenseEditionForDataBase(LicenseFilterModel model) {
        model.setLicenseEdition(LicenseType.checkLicenseEditionForDB(model.getLicenseEdition()));
        if (model.getEnvironmentType().equalsIgnoreCase(UNCONFIGURED)) {
            model.setEnvironmentType("");
        }
        return model;
    }

    public  String checkLicenseEditionForUI(String getLicenseEdition,String unit) {
        if(!isEmpty(getLicenseEdition)) {
            if (getLicenseEdition.equalsIgnoreCase(PREMIUM) && (!String.valueOf(unit).equalsIgnoreCase(
                    "MSU"))) {
                getLicenseEdition = PREMIUM;
            }else if(getLicenseEdition.equalsIgnoreCase(PREMIUM) && (String.valueOf(unit).equalsIgnoreCase(
                    "MSU"))){
                getLicenseEdition = PREM_EDITION_ZOS;
            }
        }else {
            getLicenseEdition = UNSPECIFIED;
        }
        return getLicenseEdition.toUpperCase();
    }
    public  List<LicenseSummaryModel> checkEnvTypeAndLicenseEditionForUi(List<LicenseSummaryModel> licenseEntityData) {
        List<LicenseSummaryModel> uiMappedList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(licenseEntityData)) {
            for (LicenseSummaryModel model: licenseEntityData) {
                model.setLicenseEdition(checkLicenseEditionForUI(model.getLicenseEdition(),model.getUnit()));
                checkEnvTypeAndLicenseEditionForUiSummary(model);
                uiMappedList.add(checkEnvTypeAndLicenseEditionForUiSummary(model));
            }
        }
        return uiMappedList;
    }
    public LicenseSummaryModel checkEnvTypeAndLicenseEditionForUiSummary(LicenseSummaryModel licenseEntityData) {
        if(licenseEntityData != null) {
            licenseEntityData.setLicenseEdition(checkLicenseEditionForUI(licenseEntityData.getLicenseEdition(),licenseEntityData.getUnit()));
            if (licenseEntityData.getLicenseEdition().equalsIgnoreCase(SOLO)) {
                if(licenseEntityData.getEnvType().equalsIgnoreCase(NON_PRODUCTION) || isEmpty(licenseEntityData.getEnvType())) {
                    licenseEntityData.setEnvType(NON_PRODUCTION.toUpperCase());
                }
            }else if("".equals(licenseEntityData.getEnvType()) && "".equals(licenseEntityData.getLicenseEdition()))
            {
                licenseEntityData.setEnvType(UNCONFIGURED.toUpperCase());
                licenseEntityData.setLicenseEdition(UNSPECIFIED.toUpperCase());
            }
            else if((!isEmpty(licenseEntityData.getEnvType()) && !licenseEntityData.getEnvType().equalsIgnoreCase(NON_PRODUCTION) && !licenseEntityData.getEnvType().equalsIgnoreCase(PRODUCTION)) || !licenseEntityData.getLicenseEdition().equalsIgnoreCase(UNSPECIFIED)) {
                if(isEmpty(licenseEntityData.getEnvType())) {
                    licenseEntityData.setEnvType(NON_PRODUCTION.toUpperCase());
                }
            }
            else {
                licenseEntityData.setEnvType(UNCONFIGURED.toUpperCase());
            }
        }
        return licenseEntityData;
    }

}
