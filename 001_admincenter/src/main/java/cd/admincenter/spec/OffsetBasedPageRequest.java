/*
 * Lets Spring Data repositories page by row offset and limit, the way list requests send them,
 * instead of by page index. Every navigation method builds a new instance, so an instance never
 * changes after construction.
 */
package cd.admincenter.spec;

import java.io.Serializable;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * A page request that starts at a row offset rather than at a page number. A negative offset starts
 * at the first row, a missing sort leaves the rows unsorted.
 */
public class OffsetBasedPageRequest implements Pageable, Serializable {

	private static final long serialVersionUID = 1L;

	private final int offset;

	private final int limit;

	private final Sort sort;

	public OffsetBasedPageRequest(int offset, int limit, Sort sort) {
		if (limit < 1) {
			throw new IllegalArgumentException("Limit must not be less than one");
		}
		// Negative offsets are clamped, so an offset of -5 becomes 0.
		this.offset = Math.max(offset, 0);
		this.limit = limit;
		this.sort = sort == null ? Sort.unsorted() : sort;
	}

	@Override
	public int getPageNumber() {
		// The page number is derived and rounds down. Offset 25 with limit 10 reports page 2, even
		// though the query still starts at row 25.
		return offset / limit;
	}

	@Override
	public int getPageSize() {
		return limit;
	}

	@Override
	public long getOffset() {
		return offset;
	}

	@Override
	public Sort getSort() {
		return sort;
	}

	@Override
	public Pageable next() {
		return new OffsetBasedPageRequest(offset + limit, limit, sort);
	}

	@Override
	public Pageable previousOrFirst() {
		// With offset 15 and limit 10, hasPrevious is true, so the previous request starts at 5.
		// With offset 5, hasPrevious is false, so first() at 0 is returned.
		return hasPrevious() ? new OffsetBasedPageRequest(offset - limit, limit, sort) : first();
	}

	@Override
	public Pageable first() {
		return new OffsetBasedPageRequest(0, limit, sort);
	}

	@Override
	public Pageable withPage(int pageNumber) {
		return new OffsetBasedPageRequest(pageNumber * limit, limit, sort);
	}

	@Override
	public boolean hasPrevious() {
		return offset >= limit;
	}
}
