package com.calvevo.agent.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
	/**
	 * Matches the whole spec version: exactly 1.6, 1.7, 1.8 or 9. Values like 1.5, 10 or 1.8.0 do
	 * not match.
	 */
	private static final Pattern supportedVersionPattern = Pattern.compile("(^1\\.[678]$)|(^9$)");
    private static final Pattern java15VersionPattern = Pattern.compile("^1\\.5$");
    private static final Pattern java10VersionPattern = Pattern.compile("^10$");

    
    public static final String JAVA_1_5 = "1.5";
    
    // This is the java spec version, which excludes minor and service versions
    public static final String JAVA_1_6 = "1.6";
    public static final String JAVA_1_7 = "1.7";
    public static final String JAVA_1_8 = "1.8";
    public static final String JAVA_9 = "9";
    

    
    /**
     * Returns the java specification version. If java prefers not to pronounce a version, the
     * empty string is returned.
     * 
     * @return the java version or the empty string if not provided.
     */
    public static final String getJavaVersion() {
        // When the property is unset the result is empty, which matches no pattern here.
        return System.getProperty("java.specification.version", "");
    }
    
    /**
     * Returns true if the given version is supported by this Java agent.
     *
     * @param version Java specification version String, such as "1.8" or "9"
     * 
     * @return true if supported, false if not supported or version is null
     */
    public static boolean isSupportedVersion(String version) {
        if (version == null) {
            return false;
        }
        Matcher m = supportedVersionPattern.matcher(version);
        return m.matches();
    }
    
    /**
     * Returns true if the current java runtime version is supported.
     * 
     * @return true if supported, else false.
     */
    public static boolean isCurrentVersionSupported() {
        return isSupportedVersion(getJavaVersion());
    }
    
    /**
     * Returns true if the current java runtime version is newer than or
     * equal to the version supplied, comparing the strings lexicographically.
     * 
     * @param baseVersion Java specification version String, such as "1.8"
     * @return true if the current java runtime version is newer than or
     * equal to the version supplied, else false.
     */
    public static boolean isVersionAtLeast(String baseVersion) {
        // Plain String comparison, character by character: "1.8" passes against "1.7", but "10"
        // compares below "9" because '1' sorts before '9'.
        return getJavaVersion().compareTo(baseVersion) >= 0;
    }
    
    /**
     * Build the message to user to log when the java version is not supported
     * @param version Java specification version String
     * @return the message, or the empty string if there is nothing to report
     */
    public static String buildVersionMessage(String version) {
        // Only 1.5 and 10 produce text; any other unsupported version, including the empty one,
        // yields an empty message.
        if (version == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = java15VersionPattern.matcher(version);
        if (m.matches()) {
            sb.append("Java version is: ").append(version).append(". ");
            sb.append("This version of the Calvevo Agent does not support Java 1.5. ")
                    .append("Please use a 1.5.* agent or a later version of Java.");
        } else {
            Matcher m10 = java10VersionPattern.matcher(version);
            if (m10.matches()) {
                sb.append("Java version is: ").append(version).append(". ");
                sb.append("This version of the Calvevo Agent does not support versions of Java greater than 9.");
            }
        }
        return sb.toString();
    }

    public static String getCurrentVersionMessage() {
        String version = getJavaVersion();
        // An empty result means there is nothing to log.
        if (isSupportedVersion(version)) {
            return "";
        } else {
            return buildVersionMessage(version);
        }
    }
    
}
