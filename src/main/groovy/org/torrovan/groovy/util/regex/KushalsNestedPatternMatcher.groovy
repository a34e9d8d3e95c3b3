/*
 * Finds the first balanced span of text that opens at a start-regex match and closes at the
 * end-regex match that brings the nesting back to zero, then returns that span or a copy of the
 * text with the span replaced. The constructor runs three steps in a fixed order: collect every
 * start and end match with its offsets, sort them by start offset, then walk them with a stack.
 * The walk leaves its result in subStrStart and subStrEnd, which getMatchedText and
 * replaceMatchedText both read. Both methods treat 0/0, or an end not past the start, as no match.
 */
package org.torrovan.groovy.util.regex

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Nested pattern matcher that takes a start reg ex and an end reg ex.
 * It matches the first occurrence of the start and searches forward for the end regex that closes it,
 * skipping over nested start/end pairs.
 */
class KushalsNestedPatternMatcher {
    private String startRegEx
    private String endRegEx
    private String text
    /**
     * Holds matches of both kinds; their order is only meaningful after sortMatchList has run.
     */
    List<Match> matchList = []
    private Stack<Match> matcherStack = new Stack<Match>()
    /**
     * Together with subStrEnd, this stays 0 when no balanced span is found, which the getters read
     * as "no match".
     */
    Integer subStrStart = 0
    Integer subStrEnd = 0

    /**
     * Setup the class and do the work for identifying the substring
     */
    KushalsNestedPatternMatcher(String startRegEx, String endRegEx, String text) {
        this.startRegEx = startRegEx
        this.endRegEx = endRegEx
        this.text = text
        // The order matters: calculateSubStrIndexes assumes the list is already sorted by offset.
        generateMatchList()
        sortMatchList()
        calculateSubStrIndexes()
    }

    /**
     * Ensures all starts and all ends are identified, along with their indexes, and are added to the matchList
     */
    private void generateMatchList() {
        Pattern start = Pattern.compile(startRegEx)
        Pattern end = Pattern.compile(endRegEx)
        Matcher matcherForStart = start.matcher(text)
        Matcher matcherForEnd = end.matcher(text)

        // Start and end matches are searched separately, so a piece of text that both regexes
        // match is recorded once as a start and once as an end.
        while (matcherForStart.find()) {
            matchList.add(new Match(
                    end: matcherForStart.end(),
                    group: matcherForStart.group(),
                    start: matcherForStart.start(),
                    matchType: MatchType.START_PATTERN_MATCH
            ))
        }
        while (matcherForEnd.find()) {
            matchList.add(new Match(
                    end: matcherForEnd.end(),
                    group: matcherForEnd.group(),
                    start: matcherForEnd.start(),
                    matchType: MatchType.END_PATTERN_MATCH
            ))
        }
    }

    /**
     * sort the list by start index
     */
    private void sortMatchList() {
        // For example, starts at 0 and 5 and ends at 9 and 12 become the sequence 0, 5, 9, 12, so
        // the walk sees them in text order.
        matchList = matchList.sort { it.start }
    }

    /**
     *
     * @return void  - directly sets the values of the substring in the subStrStart and subStrEnd variables for the object
     */
    private void calculateSubStrIndexes() {
        Boolean found = false //one substr at a time please
        matchList.each {
            if (!found) {
                //every time we generate a start Pattern match, push it onto the stack
                if (it.matchType == MatchType.START_PATTERN_MATCH) {
                    matcherStack.push(it)
                }
                /*
                    every time we generate an end pattern match that closes an open start,
                    pop the last start pattern match and check if the stack is empty
                    (an end with no open start before it is skipped)

                    if it's not empty, we have nested chunks.
                    The nested chunks will be returned, ultimately, in the substring of the outermost one anyway

                    if it is empty, we have the starting and ending pattern indexes for the substring we want
                 */
                if (it.matchType == MatchType.END_PATTERN_MATCH && !matcherStack.isEmpty()) {
                    Match match = matcherStack.pop()
                    // The stack is empty only when this end closes the outermost open start. For
                    // text "(a(b)c)" with start "\(" and end "\)", the sorted list is start 0,
                    // start 2, end 4, end 6. End 4 pops start 2 with one start left, so the walk
                    // goes on; end 6 pops start 0, giving subStrStart 0 and subStrEnd 7.
                    if (matcherStack.isEmpty()) {
                        subStrStart = match.start
                        subStrEnd = it.end
                        found = true
                        return true //returning only ends this iteration; the found flag skips the remaining elements
                    }
                }
            }
        }
    }

    /**
     *
     * @param textToBeReplacedWith
     * @return the string with the matched text (if any) in the original text replaced with the passed in textToBeReplacedWith
     */
    public String replaceMatchedText(String textToBeReplacedWith) {
        //check if there was no match. If there's no match the indexes were never set from zero - so return immediately and don't do anything stupid
        if ((subStrStart == 0 && subStrEnd == 0) || subStrEnd <= subStrStart) {
            // With no match, the original text comes back unchanged, whatever replacement was
            // passed.
            return this.text
        }

        //note: prefix is supposed to start at zero and end at the character before the matched substring's start index
        //prefix starts at the very beginning of the string, no offset needed.
        String prefix = null
        //if subStrStart is 0, make it an empty string, we don't want any prefix text
        if (subStrStart == 0) {
            prefix = ""
        } else {
            prefix = text.substring(0, subStrStart)
        }
        //postfix is supposed to start at the (exclusive) end index of the matched substring, and end at the end of the string
        String postfix = null
        //if subStrEnd is >= the entire text's length, make it an empty string, we don't want any postfix text
        if (subStrEnd >= text.length()) {
            postfix = ""
        } else {
            postfix = text.substring(subStrEnd)
        }

        // For text "x(a)y" with span 1..4 and replacement "Z", prefix "x" plus "Z" plus postfix
        // "y" gives "xZy".
        return prefix + textToBeReplacedWith + postfix
    }

    /**
     *
     * @return the matched text, or an empty string if there was no match
     */
    public String getMatchedText() {
        //check if there was no match. If there's no match the indexes were never set from zero - so return immediately and don't do anything stupid
        if ((subStrStart == 0 && subStrEnd == 0) || subStrEnd <= subStrStart) {
            return ""
        }
        // The end index is exclusive and comes from the closing match's end, so the result
        // includes the whole closing match.
        return text.substring(subStrStart, subStrEnd)
    }

    /**
     * Returns the text as given to the constructor; replaceMatchedText builds a new string and
     * never changes it.
     */
    public String getText() {
        return text
    }

    /**
     * Only the two regexes are shown, not the text or the match result.
     */
    @Override
    public String toString() {
        "Jordan's Nested Pattern Matcher, Using RegEx: Start: ${startRegEx}, End: ${endRegEx}"
    }
}
