/*
 * Single-method predicate over any object, given a context type with no members.
 */
package app.filter;

public interface Matcher {

  boolean matches(Object info, MatchContext ctx);

  interface MatchContext {}
  
}
