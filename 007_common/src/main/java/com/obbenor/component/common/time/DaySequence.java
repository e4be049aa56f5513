package com.obbenor.component.common.time;

import java.util.Date;
import java.util.Iterator;

/**
 * DaySequence is able to return the list of days
 * for any given view which is bounded by the rules of
 * pattern, specifically, the DaySequence returns
 * only the 'default days' when in actuality exception and
 * exclusions may get applied. For this reason DaySequence is
 * considered an immutable, read only set of days.
 */
public interface DaySequence {

     /**
      * Iterator of days which represent the pattern of
      * this schedule for any given view. In case of no days
      * in view, the returned iterators .hasNext() function will
      * return false;
      */
     Iterator getDays(Date viewStart, Date viewEnd);

     /** Get the underlying RecurrencePattern which generated this sequence */
     RecurrencePattern getRecurrencePattern();

}
