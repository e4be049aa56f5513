/*
 * Turns a FilterModel into paging and sorting objects. It also prepares a name filter for a LIKE
 * search that uses '@' as its escape character.
 */
package cd.admincenter.utils;

import cd.admincenter.model.FilterModel;
import cd.admincenter.spec.OffsetBasedPageRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class FilterModelHelper {
	private FilterModelHelper() {

	}
	
	private static final Logger log = LoggerFactory.getLogger(FilterModelHelper.class);

	/**
	 * The defaults are limit 10 and start 0. The 1-based start index is shifted down, so 1 gives 0
	 * and 11 gives 10. Without a sort column the Sort is null.
	 */
	public static Pageable getPageableValues(FilterModel model) {

		if (log.isDebugEnabled()) {
			log.debug("CommonUtils: Inside getPageableValues() ");
		}
		int limit = 10;
		int startIndex = 0;
		Sort sortobj = null;
		Pageable pageable = null;

		if (model.getLimit() != null) {
			limit = model.getLimit();
		}

		if (model.getStartIndex() != null) {
			startIndex = (model.getStartIndex().intValue() - 1);
		}
		if (log.isDebugEnabled()) {
			log.debug("CommonUtils:Values of limit and startIndex are : " + limit + "," + startIndex);
		}

		if (model.getSortColumn() != null) {
			sortobj = getSortColumnAndOrder(model);
		}

		pageable = new OffsetBasedPageRequest(startIndex, limit, sortobj);

		return pageable;

	}

	public static Sort getSortColumnAndOrder(FilterModel model) {
		String sortColumn = null;
		Sort sortobj = null;
		sortColumn = model.getSortColumn();
		// Only "DESC", in any case, sorts descending. Null or any other text, such as "down",
		// sorts ascending.
		if (model.getSortOrder() != null && model.getSortOrder().equalsIgnoreCase("DESC")) {
			sortobj = Sort.by(Sort.Order.desc(sortColumn));
		} else {
			sortobj = Sort.by(Sort.Order.asc(sortColumn));
		}
		if (log.isDebugEnabled()) {
			log.debug("CommonUtils:Values of sort column  and sort order are : " + sortColumn + "," + sortobj);
		}
		return sortobj;
	}

	public static String getFilterValue(String filterValue) {
		if (filterValue != null && String.valueOf(filterValue).contains("_")) {
			// In the replacement the backslash makes @ literal, so "a_b" becomes "a@_b". Under
			// LIKE with escape '@', the underscore then no longer matches any single character.
			filterValue = filterValue.replaceAll("_", "\\@_");
		}
		return filterValue;
	}

	public static char getEscapeCharacterValue(String filterValue) {
		// Returns '@' when the text contains @, and the zero char otherwise. Applied to the output
		// of getFilterValue, any underscore in the input yields '@'.
		char escapeCharacter = 0;
		if (filterValue != null && String.valueOf(filterValue).contains("@")) {
			escapeCharacter = '@';
		}

		return escapeCharacter;
	}

}
