/*
 * Produces the firing days of a rule for a view window by merging a recurrence pattern's days with
 * a set of explicitly included days, while skipping pattern days found in an excluded set. getDays
 * asks the pattern sequence for its days in the view and wraps them in CalIterator, which
 * snapshots both sets and yields the merged dates in order, trimmed to the view. Included and
 * excluded days are truncated to midnight UTC with the shared workCal, so lookups compare whole
 * days. The synchronized methods guard that calendar and the set references.
 */
package com.obbenor.component.common.time;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * FiringCalendar implements an algorithm that uses Java date/time classes. The
 * pattern description is used to generate a sequence of dates
 * that represent the days that a rule shall be run.
 */
public class FiringCalendar implements MutableDaySequence {
    private String name;
    private String description;

    /**
     * Both sets hold midnight-truncated Dates in ascending order. Exclusions remove only pattern
     * days, never included days.
     */
    private SortedSet inclusionSeq;
    private SortedSet exclusionSeq;

    private DaySequence patternSeq;

    // internal helper
    private Calendar workCal;

    private boolean isPublic;

    private boolean isSimpleSlc;

    // generated calendars are given a name and pattern
    private FiringCalendar(String name, DaySequence seq) {
        this.name = name;
        this.patternSeq = seq;

        this.inclusionSeq = new TreeSet();
        this.exclusionSeq = new TreeSet();
        this.workCal = TimeUtil.getUtcCalendar();
    }

    public FiringCalendar() {
        // Leaves patternSeq null, so getDays and getPattern fail until setPatternSeq or update
        // supplies a sequence.
        this("not-inited", null);
    }

    public static FiringCalendar getCalendar(String name, RecurrencePattern pattern) {
        // pattern must be non-null; its own generator type decides how the days are computed.
        return new FiringCalendar(name, pattern.getSequenceGenerator());
    }

    /**
     * Takes over the other calendar's pattern and its very same set objects, so later edits
     * through either calendar show up in both. name, description and the simple flag stay
     * unchanged.
     */
    public synchronized void update(FiringCalendar newCal) {
        this.patternSeq = newCal.patternSeq;
        this.inclusionSeq = newCal.inclusionSeq;
        this.exclusionSeq = newCal.exclusionSeq;
        // A fresh calendar keeps this instance from sharing newCal's working calendar.
        this.workCal = TimeUtil.getUtcCalendar();
        this.isPublic = newCal.isPublic;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized SortedSet getExclusionSeq() {
        return this.exclusionSeq;
    }

    public synchronized void setExclusionSeq(SortedSet set) {
        this.exclusionSeq = set;
    }

    public synchronized SortedSet getInclusionSeq() {
        return this.inclusionSeq;
    }

    public synchronized void setInclusionSeq(SortedSet set) {
        this.inclusionSeq = set;
    }

    public synchronized void setIsPublic(boolean state) {
        this.isPublic = state;
    }

    public boolean isSimpleSlc() {
        return this.isSimpleSlc;
    }

    public void setSimpleSlc(boolean isSimpleSlc) {
        this.isSimpleSlc = isSimpleSlc;
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public RecurrencePattern getPattern() {
        return patternSeq.getRecurrencePattern();
    }

    public DaySequence getPatternSeq() {
        return patternSeq;
    }

    public void setPatternSeq(DaySequence sequence) {
        this.patternSeq = sequence;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public RecurrencePattern getRecurrencePattern() {
        return patternSeq.getRecurrencePattern();
    }

    @Override
    public synchronized Iterator getDays(Date start, Date end) {
        Iterator patternIter;

        patternIter = this.patternSeq.getDays(start, end);

        // CalIterator's constructor uses workCal and reads both sets, which is why this method is
        // synchronized. After that the iterator works only on its own copies.
        return new CalIterator(patternIter, start, end);
    }

    @Override
    public synchronized void addToInclusionSeq(Date day) {
        // Any time of day maps to the same midnight entry. Adding twice on one day keeps one
        // element, and removal works with any time on that day.
        Date normDay = TimeUtil.get12amDate(this.workCal, day);
        this.inclusionSeq.add(normDay);
    }

    @Override
    public synchronized void removeFromInclusionSeq(Date day) {
        Date normDay = TimeUtil.get12amDate(this.workCal, day);
        this.inclusionSeq.remove(normDay);
    }

    @Override
    public synchronized void addToExclusionSeq(Date day) {
        Date normDay = TimeUtil.get12amDate(this.workCal, day);
        this.exclusionSeq.add(normDay);
    }

    @Override
    public synchronized void removeFromExclusionSeq(Date day) {
        Date normDay = TimeUtil.get12amDate(this.workCal, day);
        this.exclusionSeq.remove(normDay);
    }

    private class CalIterator implements Iterator {
        Iterator patternIter;
        SortedSet incSeq;
        SortedSet excSeq;

        // need view start to drop inclusions which are before the view start
        Date viewStart;
        Date viewEnd;

        /**
         * Next pattern day not in the exclusion snapshot, or null once the pattern days run out.
         */
        Date patternHeadMinusExcl;

        /**
         * One-ahead lookahead, so hasNext only has to test it for null.
         */
        Date nextDate;

        private CalIterator(Iterator patternIter, Date viewStart, Date viewEnd) {
            this.patternIter = patternIter;
            this.viewStart = TimeUtil.get12amDate(workCal, viewStart);
            this.viewEnd = TimeUtil.get12amDate(workCal, viewEnd);

            // Private copies let the merge remove consumed inclusions without touching the
            // calendar's sets, and they keep later edits from changing an iteration already in
            // progress.
            this.incSeq = copyOf(inclusionSeq);
            this.excSeq = copyOf(exclusionSeq);
            // Must be primed before nextHelper, which compares the first remaining inclusion
            // against it.
            this.patternHeadMinusExcl = getNextPatternHeadMinusExcl();

            this.nextDate = this.nextHelper();
        }


        private Date getNextPatternHeadMinusExcl() {
            Date phme = this.getNextPatternHead();

            while (null != phme && this.excSeq.contains(phme)) {
                phme = this.getNextPatternHead();
            }

            return phme;
        }

        private Date getNextPatternHead() {
            Date ph;

            if (this.patternIter.hasNext()) {
                ph = (Date)this.patternIter.next();
            } else {
                ph = null;
            }

            return ph;
        }

        private SortedSet copyOf(SortedSet source) {
            SortedSet copy = new TreeSet();

            Iterator iter = source.iterator();

            while (iter.hasNext()) {
                Object element = iter.next();
                copy.add(element);
            }

            return copy;
        }

        @Override
        public void remove() {
            // delegates to the underlying pattern iterator
            this.patternIter.remove();
        }

        @Override
        public boolean hasNext() {
            return (null != this.nextDate);
        }

        @Override
        public Object next() {
            Date ret = nextDate;
            nextDate = nextHelper();
            return ret;
        }

        private Date nextHelper() {
            Date ret = nextHelper2();

            if (null == ret) {
                return null;
            }

            // Example: the view starts on the 5th, there is an inclusion on the 2nd, and the
            // pattern days are the 1st and the 8th. The 1st and the 2nd are consumed here, and the
            // 8th is returned.
            while (ret.before(this.viewStart)) {
                // incSeq is this iterator's own copy, so this helper
                // *drops* dates before the viewStart by continuing
                // to "move ahead". Doing it here we avoid any
                // revalidation needed in next().
                ret = nextHelper2();

                if (null == ret) {
                    return null;
                }
            }

            // dates after the view end terminate the iteration
            if (ret.after(this.viewEnd)) {
                // Returning null ends the iteration. When the pattern days come in ascending order
                // the merge does too, so no later day could fall inside the view.
                ret = null;
            }
            return ret;
        }

        /**
         * Example: pattern days on the 1st and the 8th, an inclusion on the 3rd and an exclusion
         * on the 8th. Successive calls return the 1st, then the 3rd, then null.
         */
        private Date nextHelper2() {
            Date nextIncl = nextInclusionDate();
            Date next = null;

            // who's next (favoring the inclusion calendar over the pattern calendar)
            if (null == this.patternHeadMinusExcl) {
                next = nextIncl;

                // since we're using inclusion date,
                // we must remove it from the seq
                if (null != nextIncl) {
                    this.incSeq.remove(nextIncl);
                }
            } else if (null != nextIncl && nextIncl.before(this.patternHeadMinusExcl)) {
                next = nextIncl;

                // since we're using inclusion date, we must
                // remove it from the seq
                this.incSeq.remove(nextIncl);
            } else {
                // Reached when no inclusion is earlier. Removing the same day from the inclusion
                // copy keeps a day that is both included and on the pattern from appearing twice.
                next = this.patternHeadMinusExcl;
                // an inclusion on a pattern day is that same day
                this.incSeq.remove(next);

                // moving on (pointing at the next date)
                this.patternHeadMinusExcl = getNextPatternHeadMinusExcl();
            }

            return next;
        }

        private Date nextInclusionDate() {
            Date next = null;

            try {
                // TreeSet.first throws NoSuchElementException on an empty set, which is taken to
                // mean no inclusions are left.
                next = (Date) this.incSeq.first();
            } catch (NoSuchElementException nsee) {
                // no inclusion dates left
            }

            return next;
        }
    }
}
