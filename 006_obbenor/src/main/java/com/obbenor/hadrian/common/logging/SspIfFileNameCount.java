package com.obbenor.hadrian.common.logging;

import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.appender.rolling.action.IfAll;
import org.apache.logging.log4j.core.appender.rolling.action.IfFileName;
import org.apache.logging.log4j.core.appender.rolling.action.PathCondition;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Custom PathCondition which rejects the first maxCount number of files matching the glob or
 * regex pattern, and for every further matching file returns the result of all nestedConditions,
 * if part of a FileTreeWalk Action.
 * Note: not thread-safe as it keeps a running tally of files matching regex pattern(s)
 * <p>
 * For example, if you wish to retain up to 5 audit log files matching the pattern and want any
 * file matching the pattern beyond the first 5 to be deleted, you would configure the
 * Delete element like this
 * <pre>
 *   &lt;Delete basePath="../logs/audit" maxDepth="1" testMode="true"&gt;
 *     &lt;SspIfFileNameCount glob="audit_2*.xml" maxCount="5"/&gt;
 *   &lt;/Delete&gt;
 * </pre>
 * <p>
 * Or with regex like this
 * <pre>
 *   &lt;Delete basePath="../logs/audit" maxDepth="1" testMode="false"&gt;
 *     &lt;SspIfFileNameCount regex="audit_\d*\.xml" maxCount="5"/&gt;
 *   &lt;/Delete&gt;
 * </pre>
 * <p>NOTE: glob takes precedence over regex if both are specified.
 */
@Plugin(name="SspIfFileNameCount", category="Core", printObject=true)
public class SspIfFileNameCount implements PathCondition {

  private static final Logger LOGGER = StatusLogger.getLogger();

  /**
   * Only currIndex, maxCount and the patterns take part in accept().
   */
  Integer accumulatedFileCount = -1;
  int currIndex = 0;
  int maxCount = Integer.MAX_VALUE;
  boolean beginWalk = false;
  String glob = null;
  String regex = null;
  IfFileName ifFileNameCond;

  final PathCondition[] nestedConditions;

  @PluginFactory
  public static SspIfFileNameCount createFileNameCountCondition(
      @PluginAttribute(value = "maxCount", defaultInt = Integer.MAX_VALUE) int maxCount,
      @PluginAttribute("glob") String glob,
      @PluginAttribute("regex") String regex,  
      @PluginElement("PathConditions") PathCondition... nestedConditions) {
    return new SspIfFileNameCount(maxCount, glob, regex, nestedConditions);
  }

  protected SspIfFileNameCount(int maxCount, String glob, String regex, PathCondition... nestedConditions) {
    this.maxCount = maxCount;
    this.glob = glob;
    this.regex = regex;
    this.nestedConditions = nestedConditions;
    
    //delegating to log4j2 IfFileName for glob vs. regex processing
    this.ifFileNameCond = IfFileName.createNameCondition(glob, regex, new PathCondition[]{});
  }

  public boolean accept(Path basePath, Path relativePath, BasicFileAttributes attrs) {
    boolean result = false;
    
    // Non-matching files are never counted and are always rejected, whatever the nested conditions
    // say.
    if ( !this.ifFileNameCond.accept(basePath, relativePath, attrs) ) {
      return result; //false
    }
    
    //file name matches glob/regex
    currIndex++;
    
    //if currIndex > maxCount; accept and invoke nested conditions and let them decide on return result
    result = currIndex > this.maxCount;

    LOGGER.trace(" SspIfFileNameCountarg {}: {} count: {}, maxCount: {}", result ? "ACCEPTED" : "REJECTED", 
        relativePath, currIndex, this.maxCount);

    if (result) {
      //returns true if each nested condition is true
      result = IfAll.accept(nestedConditions, basePath, relativePath, attrs);
    }
    
    return result;
  }

  public void beforeFileTreeWalk() {
    // The tally must start from zero on each rollover walk. Otherwise files kept in one walk would
    // count toward the limit in the next.
    currIndex = 0;
    IfAll.beforeFileTreeWalk(nestedConditions);
  }

  @Override
  public String toString() {
    final String nestedCondStr = (nestedConditions.length == 0) ? "" : (" AND " + Arrays.toString(nestedConditions)); 
    return "SspIfFileNameCount(maxCount=" + maxCount + ", pattern=" + this.ifFileNameCond.getSyntaxAndPattern() + nestedCondStr + ")";
  }
}
