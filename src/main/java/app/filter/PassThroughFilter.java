package app.filter;

import com.bumptech.glide.load.DataSource;

/**
 * A matcher that never matches.
 */
public class PassThroughFilter implements Matcher {
  public static final FilterFactory factory = new PassThroughFilterFactory();
  
  /** Returns a filter factory. */
  public static FilterFactory getFactory() {
    return factory;
  }

  public static final PassThroughFilter INSTANCE = new PassThroughFilter();

  /**
   * Rejects every input; info and ctx are ignored.
   */
  @Override
  public boolean matches(Object info, MatchContext ctx) {
    return false;
  }
  
  /** Always hands out the shared instance. */
  public static class PassThroughFilterFactory implements FilterFactory {
    /**
     * Both arguments are ignored; every call returns the same stateless singleton.
     */
    @Override public Matcher create(DataSource dataSource, boolean enabled) {
      return INSTANCE;
    }
  }
}
