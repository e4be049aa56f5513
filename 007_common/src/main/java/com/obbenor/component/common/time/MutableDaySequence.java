package com.obbenor.component.common.time;

import java.util.Date;

/**
 * MutableDaySequence is a DaySequence whose days can be adjusted
 * by explicit inclusions and exclusions.
 */
public interface MutableDaySequence extends DaySequence {

    /** Add an day to the list of days to include regardless of recurrence pattern */
    void addToInclusionSeq(Date day);

    /** Forget about including this day. */
    void removeFromInclusionSeq(Date day);

    /** Add an day to the list of days to be removed regardless of recurrence pattern */
    void addToExclusionSeq(Date day);

    /** Forget about excluding this day. */
    void removeFromExclusionSeq(Date day);

}
