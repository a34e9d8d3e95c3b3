/*
 * Groovy properties, each given generated getters and setters, holding a match's type, start, end
 * and group text.
 */
package org.torrovan.groovy.util.regex

class Match {
  MatchType matchType
  Integer start
  Integer end
  String group
}
