/*
 * Merges every messages.properties resource that the class loader sees into one Properties,
 * reading each as UTF-8. Later resources overwrite keys that earlier ones set. getMessage returns
 * the text for a number or falls back to the number in brackets.
 */
package WellaTo.keywords;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The messages of the program, by number. Every jar on the class path may carry its own messages
 * resource (the methods jar carries the texts of its procedures), and all of them are read.
 */
public class Language
{
    private Properties messages = new Properties();

    public Language()
    {
        // Any failure stops loading; the messages already read are kept, and the missing ones fall
        // back to the bracketed number.
        try
        {
            // getResources returns one URL for each class path entry that holds the file, in class
            // path order.
            Enumeration<URL> resources = Language.class.getClassLoader().getResources("WellaTo/keywords/messages.properties");
            while (resources.hasMoreElements())
            {
                InputStream in = resources.nextElement().openStream();
                // A UTF-8 reader is used instead of Properties' default ISO-8859-1 stream loading.
                messages.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Returns the text of a message, or its number between brackets when no resource holds it.
     */
    public String getMessage(int code)
    {
        // For example, getMessage(303) with no entry returns "[303]".
        return messages.getProperty(String.valueOf(code), "[" + code + "]");
    }
}
