/*
 * Runs the validator's main with stdout redirected to a UTF-8 buffer and checks the printed lines,
 * each an address followed by its validation result.
 */
package com.obbenor.component.common.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValidatorWithIPTest {

    @Test
    void mainPrintsEachSampleAddressWithItsResult() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // System.out is swapped for the run and restored in finally, so later tests print normally
        // even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            ValidatorWithIP.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // \R splits on any kind of line break; twelve lines are expected, one for each sample
        // address.
        List<String> lines = Arrays.asList(out.toString("UTF-8").split("\\R"));
        assertEquals(12, lines.size());
        assertTrue(lines.contains("2002::1 true"));
        assertTrue(lines.contains("1.1.1.1 true"));
        assertTrue(lines.contains("g:g::g false"));
    }
}
