package FenvaNix;

/**
 * The ConnectionStringParser class is used to parse
 * connection strings made of key=value settings
 * separated by semicolons.
 */
public class ConnectionStringParser {
    
    /**
     * position only moves forward. Each nextSetting() call resumes from where the previous one
     * stopped.
     */
    private String connectionString;
    private int position;
    /**
     * Reused for every key and value. It is cleared at the start of each setting and again once
     * the key is taken.
     */
    private StringBuffer buffer;

    /**
     * States of the nextSetting() machine. They are only compared for equality, and any value not
     * listed here is rejected by the default case.
     */
    private static final int STATE_START               = 1;
    private static final int STATE_KEY                 = 2;
    private static final int STATE_KEY_END             = 3;
    private static final int STATE_VALUE_START         = 4;
    private static final int STATE_UNQUOTED_VALUE      = 5;
    private static final int STATE_DOUBLE_QUOTED       = 6;
    private static final int STATE_DOUBLE_QUOTED_END   = 7;
    private static final int STATE_SINGLE_QUOTED       = 8;
    private static final int STATE_SINGLE_QUOTED_END   = 9;
    private static final int STATE_AFTER_VALUE         = 10;
    private static final int STATE_END                 = 11;

    /**
     * This constructor takes a connection string to parse.
     * This constructor initializes the instance variables
     * and throws an exception if the string is null.
     * 
     * @param connectionString  The string to parse.
     */
    public ConnectionStringParser(String connectionString)
    throws Exception
    {
        // Null is rejected here. An empty string is accepted and simply yields no settings.
        if (connectionString == null)
            throw Localizer.createException(
                "ConnectionStringException", 
                "The connection string is invalid.", new Object[0]);
    
        this.connectionString = connectionString;
        this.position = 0;
        this.buffer = new StringBuffer();
    }


    /**
     * This method returns the next setting in the connection
     * string. Null will be returned when there are no more
     * settings. A ConnectionStringException is thrown if the
     * syntax of the setting is invalid. If a valid key is
     * returned then the syntax of the key name has been
     * validated, but its existence has not.
     * 
     * @return The setting found in the connection string.
     */
    public ConnectionSetting nextSetting()
    throws Exception
    {
        // This is also the normal end. Once every setting is consumed, further calls keep
        // returning null.
        if (position >= connectionString.length())
            return null;

        ConnectionSetting result = new ConnectionSetting();
        char ch = 0;
        int state = STATE_START;
        int length = connectionString.length();

        buffer.setLength(0);

        while (position < length)
        {
            ch = connectionString.charAt(position);

            switch (state)
            {
                case STATE_START:

                    // Leading separators and whitespace are skipped, so ";;  a=1" parses like
                    // "a=1". A NUL char ends the useful input. A leading '=' leads to an empty
                    // key, which is rejected.
                    if (';' == ch || Character.isWhitespace(ch));
                    else if (ch == 0)
                        state = STATE_END;
                    else
                    if ('=' == ch)
                        state = STATE_KEY_END;
                    else
                    {
                        state = STATE_KEY;
                        buffer.append(ch);
                    }
                    break;

                case STATE_KEY:

                    if ('=' == ch)
                        state = STATE_KEY_END;
                    else
                        buffer.append(ch);
                    break;

                // A second '=' right after the first is an escaped '=' inside the key. For
                // example, "a==b=c" gives key "a=b" and value "c".
                case STATE_KEY_END:

                    if ('=' == ch)
                    {
                        state = STATE_KEY;
                        buffer.append('=');
                        break;
                    }

                    // Normalize the key (trailing whitespace
                    // removed, lower case) and then validate it

                    result.key = normalizeKey(buffer);

                    if (result.key == null || result.key.length() == 0)
                        throw Localizer.createException(
                            "ConnectionStringException", 
                            "Invalid connection string syntax at index: {0}", 
                            new Object[] {
                                new Integer(position)});

                    if (!isValidKey(result.key))
                        throw Localizer.createException(
                            "ConnectionStringException", 
                            "Invalid connection string key name [{0}]", 
                            new Object[] {
                                result.key});

                    buffer.setLength(0);
                    state = STATE_VALUE_START;
                    break;

                // Left empty so that the char that completed the key, and every unquoted value
                // char, is handled exactly once by the code after the switch.
                case STATE_VALUE_START:
                case STATE_UNQUOTED_VALUE:

                    // Handled after the switch
                    break;

                case STATE_DOUBLE_QUOTED:

                    // NUL is an error inside quotes. Outside quotes it marks the end of the input.
                    if ('"' == ch)
                        state = STATE_DOUBLE_QUOTED_END;
                    else
                    if ('\0' ==ch)
                        throw Localizer.createException(
                            "ConnectionStringException", 
                            "Invalid connection string syntax at index: {0}", 
                            new Object[] {new Integer(position)});
                    else
                        buffer.append(ch);
                    break;

                // A doubled quote is an escaped quote, so x="a""b" gives the value a"b. Any other
                // char closes the value and is then checked by the AFTER_VALUE code below, in this
                // same iteration.
                case STATE_DOUBLE_QUOTED_END:

                    if ('"' == ch)
                    {
                        state = STATE_DOUBLE_QUOTED;
                        buffer.append(ch);
                    }
                    else
                    {
                        result.value = extractValue(buffer, false);
                        state = STATE_AFTER_VALUE;
                    }
                    break;

                case STATE_SINGLE_QUOTED:

                    if ('\'' == ch)
                        state = STATE_SINGLE_QUOTED_END;
                    else
                    if ('\0' ==ch)
                        throw Localizer.createException(
                            "ConnectionStringException", 
                            "Invalid connection string syntax at index: {0}", 
                            new Object[] {new Integer(position)});
                    else
                        buffer.append(ch);
                    break;

                case STATE_SINGLE_QUOTED_END:

                    if ('\'' == ch)
                    {
                        state = STATE_SINGLE_QUOTED;
                        buffer.append(ch);
                    }
                    else
                    {
                        result.value = extractValue(buffer, false);
                        state = STATE_AFTER_VALUE;
                    }
                    break;

                case STATE_AFTER_VALUE:

                    break;

                // After a NUL, only whitespace or further NULs may follow, up to the end of the
                // whole string.
                case STATE_END:

                    if (ch != 0 && !Character.isWhitespace(ch))
                        throw Localizer.createException(
                            "ConnectionStringException", 
                            "Invalid connection string syntax at index: {0}", 
                            new Object[] {new Integer(position)});
                    break;

                default:

                    throw Localizer.createException(
                        "ConnectionStringException", 
                        "Invalid connection string syntax at index: {0}", 
                        new Object[] {new Integer(position)});
            }

            // Breaking on ';' leaves position on the ';'. It is stepped over after the final
            // switch.
            if (state == STATE_UNQUOTED_VALUE)
            {
                if (';' == ch)
                    break;

                buffer.append(ch);
            }
            else    
            if (state == STATE_VALUE_START)
            {
                if ('\'' == ch)
                    state = STATE_SINGLE_QUOTED;
                else
                if ('"' == ch)
                    state = STATE_DOUBLE_QUOTED;
                else
                if (';' == ch || ch == 0)
                    break;
                else
                {
                    state = STATE_UNQUOTED_VALUE;
                    buffer.append(ch);
                }
            }
            else
            if (state == STATE_AFTER_VALUE &&
                !Character.isWhitespace(ch))
            {
                if (';' == ch)
                    break;

                if (ch != 0)
                    throw Localizer.createException(
                        "ConnectionStringException", 
                        "Invalid connection string syntax at index: {0}", 
                        new Object[] {new Integer(position)});

                state = STATE_END;
            }

            position++;
        }

        // Decides what input that ran out mid-setting means. Error indices are the offending
        // char's position, or the string length when the input ended.
        switch (state)
        {
            case STATE_KEY:
            case STATE_DOUBLE_QUOTED:
            case STATE_SINGLE_QUOTED:

                // Terminated within a key or quoted
                // value is invalid

                throw Localizer.createException(
                    "ConnectionStringException", 
                    "Invalid connection string syntax at index: {0}", 
                    new Object[] {new Integer(position)});

            // A key followed by '=' and nothing else, as in "a=", yields key "a" with no value
            // assigned.
            case STATE_KEY_END:

                result.key = normalizeKey(buffer);

                if (result.key == null || result.key.length() <= 0)
                    throw Localizer.createException(
                        "ConnectionStringException", 
                        "Invalid connection string syntax at index: {0}", 
                        new Object[] {new Integer(position)});

                break;

            case STATE_UNQUOTED_VALUE:

                // Unquoted value terminated by a ';' or the end
                // of the string. We know that the value does not
                // have a leading quote from the preceding state so
                // the only special check that we need is for
                // trailing quotes. Trailing quotes are illegal for
                // unquoted values.

                result.value = extractValue(buffer, true);

                // An unquoted value made only of whitespace trims to empty, as in "a= ;", and is
                // allowed.
                if (result.value.length() == 0)
                    break;

                char chLast = result.value.charAt(result.value.length() - 1);

                // A trailing quote is rejected, so a=b' fails. A quote in the middle of the value,
                // as in a=b'c, is kept.
                if ('\'' == chLast || '"' == chLast)
                    throw Localizer.createException(
                        "ConnectionStringException", 
                        "Invalid connection string syntax at index: {0}", 
                        new Object[] {new Integer(position)});

                break;

            case STATE_START:

                // Only separators or whitespace remained, so there are no more settings.
                return null;

            case STATE_VALUE_START:
            case STATE_END:

                break;

            case STATE_DOUBLE_QUOTED_END:
            case STATE_SINGLE_QUOTED_END:
            case STATE_AFTER_VALUE:

                // The closing quote for a quoted value was
                // found, or an EOF was encountered while 
                // skipping whitespace. Extract the value.

                result.value = extractValue(buffer, false);
                break;

            default:

                throw Localizer.createException(
                    "ConnectionStringException", 
                    "Invalid connection string syntax at index: {0}", 
                    new Object[] {new Integer(position)});
        }

        // If the state machine stopped at a semicolon, then
        // advance past it. The position variable then points
        // at the first char of the next value pair, or is
        // beyond the end of the string if there is none.

        if (';' == ch && position < connectionString.length())
            position++;

        return result;
    }


    /**
     * Trims trailing whitespace only, since leading whitespace was already skipped in STATE_START.
     * Lower-cases with the default locale, so "User ID " becomes "user id".
     */
    private static String normalizeKey(StringBuffer buffer)
    {
        int length = buffer.length();

        while (0 < length && Character.isWhitespace(buffer.charAt(length - 1)))
            length--;

        return buffer.substring(0, length).toLowerCase();
    }
    
    
    /**
     * Quoted values are kept exactly, spaces included. Unquoted values are trimmed at both ends.
     */
    private static String extractValue(StringBuffer buffer, boolean trim)
    {
        int start = 0;
        int length = buffer.length();

        if (trim)
        {
            // This is an unquoted value, so we need to
            // trim the leading and trailing whitespace

            while (start < length && Character.isWhitespace(buffer.charAt(start)))
                start++;

            while (start < length && Character.isWhitespace(buffer.charAt(length - 1)))
                length--;
        }

        return buffer.substring(start, length);
    }


    /**
     * STATE_KEY appends any char but '=', so a key can still hold a NUL when it gets here.
     */
    private static boolean isValidKey(String key)
    {
        // Null or zero length keys are not valid

        if (key == null || 0 >= key.length())
            return false;

        // Keys must not begin with ';'

        if (';' == key.charAt(0))
            return false;

        // Keys must not begin with whitespace

        if (Character.isWhitespace(key.charAt(0)))
            return false;

        // Keys must not contain nulls

        if (-1 != key.indexOf('\0'))
            return false;

        return true;
    }
}
