/*
 * Parses package file names into version, OS, platform, architecture and fix parts, and holds the
 * result. fromString tries four regular expressions in turn, and the first that matches the whole
 * name goes to getVersionFromPattern. That method checks the platform and architecture against the
 * nested enums before building the model. A failed check throws PackageException at once, so later
 * patterns are not tried, while a name no pattern matches yields null. The all-arguments
 * constructor runs every setter, so setOs rejects any OS other than windows or unix.
 */
package com.garvirel.model;

import com.garvirel.constants.PackageExceptionConstants;
import com.garvirel.exception.PackageException;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public class VersionInfoModel {

    Integer vVersion;
    Integer rVersion;
    Integer mVersion;
    String iFixVersion;
    String os;
    String platform;
    String architecture;
    int fVersion;

    /**
     * Goes through the setters, so an os other than windows or unix in any case throws
     * IllegalArgumentException and no instance is made.
     */
    public VersionInfoModel(int vVersion, int rVersion, int mVersion, int fVersion, String os, String platform, String architecture, String iFixVersion) {
        setvVersion(vVersion);
        setrVersion(rVersion);
        setmVersion(mVersion);
        setfVersion(fVersion);
        setiFixVersion(iFixVersion);
        setOs(os);
        setPlatform(platform);
        setArchitecture(architecture);
    }


    @Override
    public String toString() {
        return "VersionInfoModel{" +
                "vVersion=" + vVersion +
                ", rVersion=" + rVersion +
                ", mVersion=" + mVersion +
                ", iFixVersion=" + iFixVersion +
                ", os='" + os + '\'' +
                ", platform='" + platform + '\'' +
                ", architecture='" + architecture + '\'' +
                ", fVersion=" + fVersion +
                '}';
    }

    /**
     * Leaves the Integer and String fields null and fVersion 0, and skips the OS check.
     */
    public VersionInfoModel() {

    }

    /**
     * Enum names are matched against captured name parts ignoring case; osUnixPlatform lists the
     * accepted unix platforms, and each other enum lists the accepted architectures for one
     * platform.
     */
    public enum osUnixPlatform {
        HPUX, AIX, LINUX, SOLARIS
    }

    public enum hpux {
        PA_RISC,
        IA
    }

    public enum linux {
        ZSERIES, X86
    }

    public enum solaris {
        SPARC, X86
    }

    public enum windows {
        X86, X64
    }

    public static VersionInfoModel fromString(@NotNull String parameter) throws PackageException {

        // Groups 1 to 4 are the version parts, 6 is the OS, and 7 and 8 are the next two segments;
        // in the fix patterns, 9 is the fix number. getVersionFromPattern reads the groups by
        // these positions.
        final String UNIX_PATTERN = "(\\d+).(\\d+).(\\d+).(\\d+)-(\\w+)for(\\w+)-(\\w+)-(\\w+)-iFix(\\d+).(\\w+)";
        final String WINDOWS_PATTERN_1 = "(\\d+).(\\d+).(\\d+).(\\d+)-(\\w+)for(\\w+)-(\\w+)-(\\w+)-if(\\d+).(\\w+)";
        final String WINDOWS_PATTERN_2 = "(\\d+).(\\d+).(\\d+).(\\d+)-(\\w+)for(\\w+)-(\\w+)-(\\w+)-iFix(\\d+).(\\w+)";
        final String NO_IFIX_PATTERN = "(\\d+).(\\d+).(\\d+).(\\d+)-(\\w+)for(\\w+)-(\\w+)-(\\w+).(\\w+)";


        // Null or empty input returns null without trying any pattern.
        if (StringUtils.isEmpty(parameter)) {
            return null;
        }


        // The first matching pattern wins, so a name ending in -iFixN.ext is read with its fix
        // number before NO_IFIX_PATTERN is tried.
        String[] matchers = new String[]{UNIX_PATTERN, WINDOWS_PATTERN_1, WINDOWS_PATTERN_2, NO_IFIX_PATTERN};
        for (String matchStr : matchers) {
            VersionInfoModel vi = getVersionFromPattern(matchStr, parameter);
            if (vi != null)
                return vi;
        }
        return null;

    }

    private static VersionInfoModel getVersionFromPattern(String matcherToUse, String fileName) throws PackageException {
        VersionInfoModel vi = null;

        Pattern p = Pattern.compile(matcherToUse);
        Matcher matcher = p.matcher(fileName);
        if (matcher.matches()) {
            String iFix = null;
            // parseInt throws NumberFormatException for a digit run beyond the int range.
            Integer v = Integer.parseInt(matcher.group(1));
            Integer r = Integer.parseInt(matcher.group(2));
            Integer m = Integer.parseInt(matcher.group(3));
            Integer f = Integer.parseInt(matcher.group(4));
            String os = matcher.group(6);
            // Validate package platform and architecture
            String platform = validatePackagePlatformArchitecture( matcher, os);
            String architecture;
            // Windows names carry the architecture in group 7, while unix names carry the platform
            // in 7 and the architecture in 8.
            if ("MicrosoftWindows".equalsIgnoreCase(os)) {
                architecture = matcher.group(7);
            } else {
                architecture = matcher.group(8);
            }
            // The prefix depends on which pattern matched, and the number is reparsed, so iFix03
            // becomes iFix3; NO_IFIX_PATTERN leaves iFix null.
            if (matcherToUse.contains("-iFix("))
                iFix = "iFix" + Integer.parseInt(matcher.group(9));
            else if (matcherToUse.contains("-if("))
                iFix = "if" + Integer.parseInt(matcher.group(9));


            // An OS containing window, such as MicrosoftWindows, is stored as Windows so setOs
            // accepts it; any value other than unix or one of these makes the constructor throw
            // IllegalArgumentException.
            if (os.toLowerCase().contains("window"))
                os = "Windows";
            vi = new VersionInfoModel(v, r, m, f, os, platform, architecture, iFix);
        }
        return vi;
    }

    private static String validatePackagePlatformArchitecture(Matcher matcher, String os) throws PackageException {

        if ("unix".equalsIgnoreCase(os)) {
            return validateUnixPackage(matcher, os);
        }else if("MicrosoftWindows".equalsIgnoreCase(os)){
            return validateWindowsPackage( matcher, os);
        }
        return null;
    }

    /**
     * Group 7 must name an osUnixPlatform value, and group 8 must then be an architecture for it,
     * with AIX taking only pSeries. Example: SOLARIS with SPARC passes, while LINUX with SPARC
     * throws NOT_VALID_ARCHITECTURE.
     */
    private static String validateUnixPackage(Matcher matcher,String os) throws PackageException {
        Optional<osUnixPlatform> value = Arrays.stream(osUnixPlatform.values()).filter(e -> e.toString().equalsIgnoreCase(matcher.group(7))).findAny();
        if(!value.isPresent())
            throw new PackageException(PackageExceptionConstants.NOT_VALID_PLATFORM);

        // Returned in its original case, so LINUX and linux are stored as written.
        String platform = matcher.group(7);
        if(platform.equalsIgnoreCase("HPUX")){
            Optional<hpux> value1 = Arrays.stream(hpux.values()).filter(e -> e.toString().equalsIgnoreCase(matcher.group(8))).findAny();
            if(!value1.isPresent())
                throw new PackageException(PackageExceptionConstants.NOT_VALID_ARCHITECTURE);

        }
        if(platform.equalsIgnoreCase("AIX")){
            if(!matcher.group(8).equalsIgnoreCase("pSeries"))
                throw new PackageException(PackageExceptionConstants.NOT_VALID_ARCHITECTURE);

        }
        if(platform.equalsIgnoreCase("linux")){
            Optional<linux> value1 = Arrays.stream(linux.values()).filter(e -> e.toString().equalsIgnoreCase(matcher.group(8))).findAny();
            if(!value1.isPresent())
                throw new PackageException(PackageExceptionConstants.NOT_VALID_ARCHITECTURE);

        }
        if(platform.equalsIgnoreCase("solaris")){
            Optional<solaris> value1 = Arrays.stream(solaris.values()).filter(e -> e.toString().equalsIgnoreCase(matcher.group(8))).findAny();
            if(!value1.isPresent())
                throw new PackageException(PackageExceptionConstants.NOT_VALID_ARCHITECTURE);

        }
        return platform;
    }

    /**
     * Group 7 must be X86 or X64 ignoring case; the platform returned is the lowercase windows,
     * while the os stored later is Windows.
     */
    private static String validateWindowsPackage(Matcher matcher, String os) throws PackageException {
        String platform = "windows";
        Optional<windows> value = Arrays.stream(windows.values()).filter(e -> e.toString().equalsIgnoreCase(matcher.group(7))).findAny();
        if(!value.isPresent())
            throw new PackageException(PackageExceptionConstants.NOT_VALID_ARCHITECTURE);
        return platform;
    }


    public String getOs() {
        return os;
    }

    /**
     * Accepts only windows or unix in any case and keeps the caller's casing; null or empty input
     * also throws, with <NULL> shown for null.
     */
    public void setOs(String os) {
        if (!StringUtils.isEmpty(os)) {
            String osLower = os.toLowerCase();
            if ("windows".equals(osLower) || "unix".equals(osLower)) {
                this.os = os;
                return;
            }
        }
        throw new IllegalArgumentException("OS :" + ((os == null) ? "<NULL>" : os) + " is not supported");
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public int getvVersion() {
        return vVersion;
    }

    public void setvVersion(int vVersion) {
        this.vVersion = vVersion;
    }

    public int getrVersion() {
        return rVersion;
    }

    public void setrVersion(int rVersion) {
        this.rVersion = rVersion;
    }

    public int getmVersion() {
        return mVersion;
    }

    public void setmVersion(int mVersion) {
        this.mVersion = mVersion;
    }

    public int getfVersion() {
        return fVersion;
    }

    public void setfVersion(int fVersion) {
        this.fVersion = fVersion;
    }

    public String getiFixVersion() {
        return iFixVersion;
    }

    public void setiFixVersion(String iFixVersion) {
        this.iFixVersion = iFixVersion;
    }
}
