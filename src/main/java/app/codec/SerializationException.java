/*
 * Runtime exception that collects a newline-separated trace of context strings and adds it to its
 * message when the message is read. Code that catches it while unwinding calls appendTrace to
 * record where the failure passed through. getMessage then joins the original message, a
 * "Serialization trace:" header and every recorded line.
 */
package app.codec;

public final class SerializationException extends RuntimeException
{
    public TextBuilder trace;

    /**
     * Null is rejected. The 512-capacity buffer is created on the first call. Each entry gets a
     * leading newline, so the header and each entry land on separate lines.
     */
    public final void appendTrace(String info)
    {
        if(info == null)
        {
            throw new IllegalArgumentException("info cannot be null.");
        }
        else
        {
            if(this.trace == null)
                this.trace = new TextBuilder(512);

            this.trace.appendChar('\n');
            this.trace.appendString(info);
        }
    }

    @Override
    public final String getMessage()
    {
        if(this.trace == null)
            return super.getMessage();
        else
        {
            TextBuilder buffer = new TextBuilder(512);

            buffer.appendString(super.getMessage());
            // The separating newline is added only for a non-empty base message. The cause-only
            // constructor passes "", so its text starts directly with the header.
            if(buffer.length > 0)
                buffer.appendChar('\n');

            buffer.appendString("Serialization trace:");
            TextBuilder buf = this.trace;
            if(buf == null)
                buffer.appendNull();
            else buffer.appendChars(buf.chars, buf.length);

            return buffer.toString();
        }
    }

    public SerializationException(Exception cause)
    {
        super("", cause);
    }

    public SerializationException(String message)
    {
        super(message);
    }

    public SerializationException(String message, Exception cause)
    {
        super(message, cause);
    }
}
