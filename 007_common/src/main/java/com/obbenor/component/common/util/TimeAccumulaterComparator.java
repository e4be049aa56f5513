package com.obbenor.component.common.util;

import java.util.Comparator;

/**
 * Special comparator for ordering the display of TimeAccumulators. These
 * objects correspond to cumulative time metrics for various namespaces.
 * 
 */
public class TimeAccumulaterComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        TimeAccumulator ta1 = (TimeAccumulator) o1;
        TimeAccumulator ta2 = (TimeAccumulator) o2;

        long ta1time = ta1.getAccumulatedTime();
        long ta2time = ta2.getAccumulatedTime();

        // Larger accumulated time sorts first; equal totals are ordered by name.
        return (ta1time < ta2time) ? 1 : ((ta1time == ta2time) ? String.valueOf(ta1.getName()).compareTo(String.valueOf(ta2.getName())) : -1);
    }

}
