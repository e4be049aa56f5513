package cd.admincenter.filters;

import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.util.Set;

import org.springframework.http.converter.json.MappingJacksonValue;

public class IncludeExcludeFieldsFilter {
	
	/**
	 * Static helpers only; not meant to be instantiated.
	 */
	private IncludeExcludeFieldsFilter() {
		//Do nothing
	}

	/**
	 * Filter/exclude the data that is not required. Configure the filter using
	 * <a>@JsonFilter ( "PlanFilter" )</a> on the bean class. E.g. <a>@JsonFilter (
	 * "SoModuleFilter" ) public class SoModule {}</a>
	 * 
	 * @param type
	 *            - Parent bean
	 * @param filterName
	 *            - Filter configured in bean with which the filter will be applied
	 * @param fields
	 *            - Fields that are included or filtered out
	 * @param includeOrExclude
	 *            - Whether to include or exclude the fields
	 * @return the bean wrapped with the configured filter
	 */
	public static <T> MappingJacksonValue retrieveData(T type, String filterName, Set<String> fields,
			String includeOrExclude) {
		SimpleFilterProvider provider = null;
		MappingJacksonValue mappingJacksonValue = new MappingJacksonValue(type);
		// The mode is matched case-insensitively. Null or any other word leaves the provider null,
		// so no filter is registered for filterName. Exclude writes every property but the given
		// fields, while include writes only them.
		if (includeOrExclude != null) {
			if (includeOrExclude.equalsIgnoreCase("exclude")) {
				provider = new SimpleFilterProvider()
						.addFilter(filterName, SimpleBeanPropertyFilter.serializeAllExcept(fields));
			} else if (includeOrExclude.equalsIgnoreCase("include")) {
				provider = new SimpleFilterProvider()
						.addFilter(filterName, SimpleBeanPropertyFilter.filterOutAllExcept(fields));
			}
		}
		mappingJacksonValue.setFilters(provider);

		return mappingJacksonValue;
	}

}
