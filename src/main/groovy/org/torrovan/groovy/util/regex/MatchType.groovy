/*
 * Tells whether a Match came from the start regex or from the end regex.
 */
package org.torrovan.groovy.util.regex

enum MatchType {
  START_PATTERN_MATCH,
  END_PATTERN_MATCH
}
