/*
 * Builds the tail of a SQL statement from search criteria: a where clause, an optional order by
 * and an offset/fetch page clause, or only the sort and page parts. Criteria that share a key
 * become one parenthesized OR group, and single criteria are joined with AND. Column names must
 * pass a pattern check, and values have single quotes doubled before being placed in quoted
 * literals.
 */
package cd.admincenter.utils;

import cd.admincenter.model.SearchCriteria;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;

public class CreateDynamicQueryUtils {
	private CreateDynamicQueryUtils() {
	}

	/**
	 * Maps the short operator codes in SearchCriteria to SQL. For example, "~" becomes like and
	 * "!" becomes !=.
	 */
	private static Map<String, String> paramOperatorMap = new HashMap<>();

	static {
		paramOperatorMap.put(">", ">");
		paramOperatorMap.put("<", "<");
		paramOperatorMap.put("=", "=");
		paramOperatorMap.put("!", "!=");
		paramOperatorMap.put("~", "like");

	}

	/**
	 * Example: status=[= active] and name=[~ jo, ~ an], sorted by name desc with start 0 and limit
	 * 10, give " where status='active' and ( name like '%jo%' or name like '%an%' ) order by name
	 * desc offset 0 rows fetch next 10 rows only ", spacing aside. The groups appear in the map's
	 * iteration order.
	 */
	public static String createQuery(MultiValueMap<String, SearchCriteria> filterParamMap, String sortColumn,
			String sortOrder, int startIndex, int limit) {

		StringBuilder query = new StringBuilder();
		if (filterParamMap != null) {

			for (Map.Entry<String, List<SearchCriteria>> filterParamEntry : filterParamMap.entrySet()) {

				if (filterParamEntry.getValue() != null) {
					// A list with two or more criteria becomes an OR group. An empty list reaches
					// get(0) and throws IndexOutOfBoundsException.
					if (filterParamEntry.getValue().size() > 1) {
						createOrClause(filterParamEntry.getValue(), query);
					} else {
						createAndClause(filterParamEntry.getValue().get(0), query);
					}
				}
				filterParamEntry.getKey();
				filterParamEntry.getValue();
			}
		}
		return returnQuery(sortColumn, sortOrder, startIndex, limit, query);
	}

	private static String returnQuery(String sortColumn, String sortOrder, int startIndex, int limit,
			StringBuilder query) {
		// The where keyword is added only after all criteria are processed, so it is left out when
		// no criterion produced text.
		if (query.length() > 0) {
			query.insert(0, " where ");
		}

		if (sortColumn != null && sortColumn.length() > 0) {

			// A sort order other than asc or desc is dropped silently here, whereas
			// createPageableQuery passes it on and gets an IllegalArgumentException.
			if (sortOrder != null && (sortOrder.equalsIgnoreCase("desc") || sortOrder.equalsIgnoreCase("asc"))) {
				createSortClause(sortColumn, sortOrder, query);

			}
		}

		// A limit of zero adds no paging here, unlike createPageableQuery, which accepts a limit
		// of 0.
		if (startIndex >= 0 && limit > 0) {
			createLimitClause(startIndex, limit, query);
		}

		return query.toString();
	}

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeValue(Object value) {
		// Example: O'Brien becomes O''Brien, and a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	// Accepts only plain column names so a name cannot change the SQL
	private static String checkIdentifier(String name) {
		// Example: "u.name" passes, while "name desc" or "1col" throws.
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("Invalid column name: " + name);
		}
		return name;
	}

	private static void createOrClause(List<SearchCriteria> searchCriterias, StringBuilder query) {

		boolean isAddedOrFlag = false;
		// Only criteria after the first one get the " and " joiner.
		if (query.length() != 0) {
			query.append(" and ");
		}
		query.append(" ( ");
		for (SearchCriteria searchCriteria : searchCriterias) {

			if (isAddedOrFlag) {
				query.append(" or ");
			}
			if (searchCriteria.getOperation().equals("~")) {
				query.append(checkIdentifier(searchCriteria.getKey()) + " " + paramOperatorMap.get(searchCriteria.getOperation()) + " '%"
						+ escapeValue(searchCriteria.getValue()) + "%'");
			} else {
				query.append(checkIdentifier(searchCriteria.getKey()) + paramOperatorMap.get(searchCriteria.getOperation()) + "'"
						+ escapeValue(searchCriteria.getValue()) + "'");
			}

			isAddedOrFlag = true;
		}
		query.append(" ) ");
	}

	private static void createAndClause(SearchCriteria searchCriteria, StringBuilder query) {

		if (query.length() != 0) {
			query.append(" and ");
		}
		if (searchCriteria.getOperation().equals("~")) {
			query.append(checkIdentifier(searchCriteria.getKey()) + " " + paramOperatorMap.get(searchCriteria.getOperation()) + " '%"
					+ escapeValue(searchCriteria.getValue()) + "%'");
		} else {
			query.append(checkIdentifier(searchCriteria.getKey()) + paramOperatorMap.get(searchCriteria.getOperation()) + "'"
					+ escapeValue(searchCriteria.getValue()) + "'");
		}

	}

	private static void createSortClause(String sortColumn, String sortOrder, StringBuilder query) {
		if (!"asc".equalsIgnoreCase(sortOrder) && !"desc".equalsIgnoreCase(sortOrder)) {
			throw new IllegalArgumentException("Invalid sort order: " + sortOrder);
		}
		query.append(" order by ");
		query.append(checkIdentifier(sortColumn));
		query.append(" ");
		query.append(sortOrder);

	}

	private static void createLimitClause(int offset, int limit, StringBuilder query) {
		query.append(" offset ");
		query.append(offset);
		query.append(" rows fetch next ");
		query.append(limit);
		query.append(" rows only ");

	}

	public static String createPageableQuery(String sortColumn, String sortOrder, int offset, int limit) {
		StringBuilder query = new StringBuilder();
		if (!StringUtils.isEmpty(sortColumn)) {
			if (StringUtils.isEmpty(sortOrder)) {
				createSortClause(sortColumn, "asc", query);
			} else {
				createSortClause(sortColumn, sortOrder, query);
			}

		}
		if (offset >= 0 && limit >= 0) {
			createLimitClause(offset, limit, query);

		}
		return query.toString();
	}

}
