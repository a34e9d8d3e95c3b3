// Usage: example.groovy START_REGEX END_REGEX TEXT REPLACEMENT
import org.torrovan.groovy.util.regex.KushalsNestedPatternMatcher

// Multiple assignment takes the four arguments by position, in the order the usage line gives.
def (startRegEx, endRegEx, text, replacement) = args
def matcher = new KushalsNestedPatternMatcher(startRegEx, endRegEx, text)
println "matched:  ${matcher.getMatchedText()}"
println "replaced: ${matcher.replaceMatchedText(replacement)}"
