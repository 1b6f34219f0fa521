/*
 * Replaces every %N% with getMessage(N), so unknown codes become "[N]".
 */
package WellaTo.utilities;

import WellaTo.keywords.Keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the message codes written as %N% in a text with the messages they stand for.
 */
public class MessagesReplacer
{
  public static String replaceMessages(String text)
  {
    // For example, "%3007%\n" becomes the text of message 3007 followed by "\n". quoteReplacement
    // keeps any "$" or "\" in a message literal, and a code too long for an int makes parseInt
    // throw.
    Matcher m = Pattern.compile("%(\\d+)%").matcher(text);
    StringBuffer replaced = new StringBuffer();
    while (m.find())
      m.appendReplacement(replaced, Matcher.quoteReplacement(Keywords.Language.getMessage(Integer.parseInt(m.group(1)))));
    m.appendTail(replaced);
    return replaced.toString();
  }
}
