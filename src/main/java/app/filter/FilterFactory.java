package app.filter;

import com.bumptech.glide.load.DataSource;

/**
 * Creates {@link Matcher} instances.
 */
public interface FilterFactory {

  /**
   * PassThroughFilterFactory names this flag "enabled" and ignores it.
   */
  Matcher create(DataSource dataSource, boolean trackPreviousHost);

}
