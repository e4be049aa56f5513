package cd.admincenter.spec;

import cd.admincenter.model.SearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.util.MultiValueMap;

/**
 * The Class FilterSpecification. Provides a filter specification.
 */
public class FilterSpecification {

	/**
	 * Instantiates a new filter specification.
	 */
	private FilterSpecification() {
		super();
	}

	/**
	 * Gets the all packages by and.
	 *
	 * @param scMap the sc map
	 * @return filter
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Specification getAllPackagesByAnd(MultiValueMap<String, SearchCriteria> scMap) {
		return new Specification() {

			@Override
			public Predicate toPredicate(Root root, CriteriaQuery query, CriteriaBuilder builder) {

				List<Predicate> predicatesAnd = new ArrayList<>();
				// The AND side takes only keys holding at most one criterion; keys with several go
				// to the OR side, so each key lands in one list only.
				List<SearchCriteria> list = getMultimapValues(scMap, true);

				if (!list.isEmpty()) {
					for (SearchCriteria sc : list) {
						createQuerySC(sc, builder, predicatesAnd, root, true);
					}
					return builder.and(predicatesAnd.toArray(new Predicate[predicatesAnd.size()]));
				}

				// With no criteria, null adds no restriction to the query.
				return null;
			}
		};
	}

	/**
	 * Gets the all packages by or.
	 *
	 * @param scMap the sc map
	 * @return filter
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Specification getAllPackagesByOr(MultiValueMap<String, SearchCriteria> scMap) {

		return new Specification() {

			@Override
			public Predicate toPredicate(Root root, CriteriaQuery query, CriteriaBuilder builder) {

				List<Predicate> predicatesOr = new ArrayList<>();
				List<SearchCriteria> list = getMultimapValues(scMap, false);

				if (!list.isEmpty()) {
					for (SearchCriteria sc : list) {
						createQuerySC(sc, builder, predicatesOr, root, false);
					}
					return builder.or(predicatesOr.toArray(new Predicate[predicatesOr.size()]));
				}

				return null;
			}
		};
	}

	/**
	 * Iterates and returns from multivalue map.
	 *
	 * @param scMap the sc map
	 * @param isAndOr the is and or
	 * @return values in multimap
	 */
	public static List<SearchCriteria> getMultimapValues(MultiValueMap<String, SearchCriteria> scMap, boolean isAndOr) {

		List<SearchCriteria> lists = new ArrayList<>();
		Set<String> scKeys = scMap.keySet();

		// Example: {status:[a], name:[b,c]} yields [a] for AND and [b,c] for OR.
		for (String key : scKeys) {
			if (scMap.get(key).size() > 1 && !isAndOr) {
				for (SearchCriteria sc : scMap.get(key))
					lists.add(sc);
				continue;
			}

			if (scMap.get(key).size() <= 1 && isAndOr) {
				lists.add(scMap.get(key).get(0));
			}

		}
		return lists;
	}

	/**
	 * Creates the query SC.
	 *
	 * @param sc the sc
	 * @param builder the builder
	 * @param predicates the predicates
	 * @param root the root
	 * @param isAnd the is and
	 * @return list of predicates
	 */
	public static List<Predicate> createQuerySC(SearchCriteria sc, CriteriaBuilder builder,
			List<Predicate> predicates, Root<?> root, boolean isAnd) {
		// ">" and "<" are inclusive. The value is always passed as its string form. An unknown
		// operation adds no predicate.
		switch (sc.getOperation()) {
		case ">":
			// Wrapping one predicate in and/or leaves it unchanged; isAnd only chooses the
			// wrapper.
			if (isAnd)
				predicates.add(
						builder.and(builder.greaterThanOrEqualTo(root.<String>get(sc.getKey()), sc.getValue().toString())));
			else
				predicates
						.add(builder.or(builder.greaterThanOrEqualTo(root.<String>get(sc.getKey()), sc.getValue().toString())));
			break;
		case "=":
			if (isAnd)
				predicates.add(builder.and(builder.equal(root.get(sc.getKey()), sc.getValue().toString())));
			else
				predicates.add(builder.or(builder.equal(root.get(sc.getKey()), sc.getValue().toString())));

			break;
		case "<":
			if (isAnd)
				predicates.add(
						builder.and(builder.lessThanOrEqualTo(root.<String>get(sc.getKey()), sc.getValue().toString())));
			else
				predicates
						.add(builder.or(builder.lessThanOrEqualTo(root.<String>get(sc.getKey()), sc.getValue().toString())));
			break;
		case "!":
			if (isAnd)
				predicates.add(builder.and(builder.notEqual(root.get(sc.getKey()), sc.getValue().toString())));
			else
				predicates.add(builder.or(builder.notEqual(root.get(sc.getKey()), sc.getValue().toString())));
			break;

		// Substring match: value "abc" becomes "%abc%", and any % or _ inside the value act as
		// wildcards.
		case ":":
			if (isAnd)
				predicates.add(
						builder.and(builder.like(root.<String>get(sc.getKey()), "%" + sc.getValue() + "%")));
			else
				predicates
						.add(builder.or(builder.like(root.<String>get(sc.getKey()), "%" + sc.getValue() + "%")));
			break;
		default:
			break;
		}
		
		// Returns the same list passed in, after appending at most one predicate.
		return predicates;
	}
}
