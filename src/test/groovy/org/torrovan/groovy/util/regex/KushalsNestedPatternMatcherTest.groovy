/*
 * Checks the nested matcher with brace and angle delimiters: the first balanced span is found and
 * replaced, and text without one is left unchanged.
 */
package org.torrovan.groovy.util.regex

import org.junit.Test

import static org.junit.Assert.assertEquals

class KushalsNestedPatternMatcherTest {

  private static KushalsNestedPatternMatcher braces(String text) {
    new KushalsNestedPatternMatcher('\\{', '\\}', text)
  }

  @Test
  void findsTheOutermostBalancedSpanAtAnyDepth() {
    assertEquals('{b{c}d}', braces('a{b{c}d}e{f}').getMatchedText())
    assertEquals('<x<y<z>>w>', new KushalsNestedPatternMatcher('<', '>', 'a<x<y<z>>w>b').getMatchedText())
    // A closing brace that comes before any opening one is skipped, so the match starts at the
    // later brace.
    assertEquals('{c}', braces('a}b{c}}d').getMatchedText())
  }

  @Test
  void replacesOnlyTheSpanIncludingAtTheEdgesOfTheText() {
    assertEquals('aXe{f}', braces('a{b{c}d}e{f}').replaceMatchedText('X'))
    assertEquals('Xb{c}', braces('{a}b{c}').replaceMatchedText('X'))
    assertEquals('aX', braces('a{b}').replaceMatchedText('X'))
  }

  @Test
  void leavesTextWithoutABalancedSpanAlone() {
    // An unclosed nest and a lone closer both give an empty match.
    ['abc', 'a{b{c}', 'a}b'].each { text ->
      KushalsNestedPatternMatcher matcher = braces(text)
      assertEquals('', matcher.getMatchedText())
      assertEquals(text, matcher.replaceMatchedText('X'))
    }
  }
}
