/*
 * Supplies the startup banner that Spring Boot prints in place of its default: a block of
 * ASCII-art text with blank lines before and after it.
 */
package cd.admincenter;

import java.io.PrintStream;

import org.springframework.boot.Banner;
import org.springframework.core.env.Environment;

public class AdminCenterBanner implements Banner {
    @Override
    public void printBanner(Environment environment, Class<?> sourceClass, PrintStream out) {
        // Printing "\n" with println emits two line breaks, the literal one plus the line
        // separator, which sets the art apart from earlier console output.
        out.println("\n");
        out.println("  ___   ____    __  __      ____                   _                    _    ____                  _                   ____    _                        _\n" +
                " |_ _| | __ )  |  \\/  |    / ___|   ___    _ __   | |_   _ __    ___   | |  / ___|   ___   _ __   | |_    ___   _ __  |  _ \\  (_)  _ __    ___    ___  | |_    ___    _ __\n" +
                "  | |  |  _ \\  | |\\/| |   | |      / _ \\  | '_ \\  | __| | '__|  / _ \\  | | | |      / _ \\ | '_ \\  | __|  / _ \\ | '__| | | | | | | | '__|  / _ \\  / __| | __|  / _ \\  | '__|\n" +
                "  | |  | |_) | | |  | |   | |___  | (_) | | | | | | |_  | |    | (_) | | | | |___  |  __/ | | | | | |_  |  __/ | |    | |_| | | | | |    |  __/ | (__  | |_  | (_) | | |\n" +
                " |___| |____/  |_|  |_|    \\____|  \\___/  |_| |_|  \\__| |_|     \\___/  |_|  \\____|  \\___| |_| |_|  \\__|  \\___| |_|    |____/  |_| |_|     \\___|  \\___|  \\__|  \\___/  |_|\n" + "");
        // The same spacing after the art separates it from the first log lines.
        out.println("\n");
    }
}
