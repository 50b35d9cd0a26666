/*
 * Rewrites an outgoing response so that the rumHeader text is inserted once, in front of the first
 * case-insensitive occurrence of tag. The String, char and CharBuffer writes funnel into
 * write(char[],int,int), and the ByteBuffer and channel writes funnel into write(byte[],int,int).
 * write(int) scans one byte at a time on its own. Each path carries a partial tag match across
 * calls in index and returns either its input unchanged or new data with the header spliced in.
 * Once firstFound is set, all later data passes through. disable() stops scanning, but lengths are
 * still counted. Mixing byte and char writes on one instance is logged as a mode switch.
 */
package com.calvevo.agent.tracers.jasper;

import com.calvevo.agent.Agent;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.proxy.AgentProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class ScriptRender
{
  /**
   * Text to insert. An empty value makes write(char[]) and write(byte[]) return their input
   * unchanged.
   */
  private final String rumHeader;
  /**
   * Marker searched for without regard to case; the header goes in front of its first match.
   */
  private final String tag;
  /**
   * Lower- and upper-case forms of tag, rebuilt by setCharMode for the mode of each write. An
   * input unit matches position index if it equals either form.
   */
  private byte[] tagLowerCaseBytes;
  private byte[] tagUpperCaseBytes;
  private char[] tagLowerCaseCharArray;
  private char[] tagUpperCaseCharArray;
  /**
   * Header as bytes or chars, also built by setCharMode; its length is what getaddLength and
   * getaddCharLength report after injection.
   */
  private byte[] rumHeaderBytes;
  private char[] rumHeaderCharArray;
  /**
   * Number of tag characters matched so far. It survives between calls, so a tag split across two
   * writes can still be followed.
   */
  private int index = 0;
  
  /**
   * Set once the header has been inserted; from then on every write returns its data unchanged.
   */
  private boolean firstFound = false;
  
  /**
   * Header length in bytes under the platform default encoding, and in chars. Both are fixed at
   * construction and used by isRumHeaderInjected to copy the header.
   */
  private int scriptTagBytesLength = 0;
  private int scriptTagCharArrayLength = 0;
  /**
   * Bytes from write(int) held back while a partial tag match is pending, then released with or
   * without the header.
   */
  private byte[] buffer = null;
  /**
   * Char counterpart of buffer; when non-null, its chars are placed ahead of the next chunk
   * written in char mode.
   */
  private char[] contentChar = null;
  /**
   * Sum of the input units seen by the write methods, not counting the added header or chunks that
   * already contain it.
   */
  private int contentLength = 0;
  /**
   * Null until the first write, then true for char writes and false for byte writes.
   */
  private Boolean charMode = null;
  private boolean injected = false;
  
  private final boolean audit;
  /**
   * While true, scanning stops, but data still passes through and is counted.
   */
  private boolean disabled = false;
  
  /**
   * Counts input units only; the inserted header's length is reported separately by getaddLength
   * or getaddCharLength.
   */
  public int getContentLength(){
	  if(audit) Agent.logger.debug("getContentLength: " + contentLength);
	  if(audit) Agent.logger.debug("is injected: " + injected );
	  
	  return contentLength;
  }
  
  /**
   * Unboxes charMode, so it throws NullPointerException if called before any write has set the
   * mode.
   */
  public boolean isCharMode(){
	  return charMode;
  }
  
  /**
   * Stores the settings and measures the header once; the tag arrays are built lazily by the first
   * write through setCharMode.
   */
  public ScriptRender(String rumHeader, String tag,boolean audit)
  {
    this.audit = audit;
    this.rumHeader = rumHeader;
    this.tag = tag;
    scriptTagBytesLength = this.rumHeader.getBytes().length;
    scriptTagCharArrayLength = this.rumHeader.toCharArray().length ;
  }

    /**
     * Feeds one byte through the tag scanner and returns what may be emitted now. That is an empty
     * array while the byte belongs to a pending tag prefix, the held bytes plus this one when the
     * match breaks, or the header followed by the held tag bytes once the full tag is seen. With
     * tag "ab", writing 'a' returns nothing, then 'b' returns the header followed by "ab".
     */
    public byte[] write(int valueAsInt) {
        if (this.audit) {
            Agent.logger.debug("Write byte: " + valueAsInt);
        }
        byte[] returnValue = null;
        setCharMode(false);
        this.contentLength += 1;
        if ((!this.firstFound) && (!this.disabled)) {
            // Once two tag characters have matched, spaces are held back without advancing index,
            // so output with spaces between later tag characters still matches.
            if ((this.index > 1) && (valueAsInt == 32)) {
                byte[] tempArray = new byte[this.buffer.length + 1];
                System.arraycopy(this.buffer, 0, tempArray, 0, this.buffer.length);
                tempArray[(tempArray.length - 1)] = ((byte) valueAsInt);
                this.buffer = tempArray;
                return new byte[0];
            }
            if ((valueAsInt == this.tagLowerCaseBytes[this.index]) || (valueAsInt == this.tagUpperCaseBytes[this.index])) {
                this.index += 1;
                if (this.index == this.tagLowerCaseBytes.length) {
                    this.firstFound = true;
                    this.index = 0;
                    // Output is the header, then the held bytes, then this final tag byte, so the
                    // header lands in front of the whole tag.
                    byte[] tempArray = new byte[this.buffer.length + this.rumHeaderBytes.length + 1];
                    System.arraycopy(this.rumHeaderBytes, 0, tempArray, 0, this.rumHeaderBytes.length);
                    System.arraycopy(this.buffer, 0, tempArray, this.rumHeaderBytes.length, this.buffer.length);
                    tempArray[(this.buffer.length + this.rumHeaderBytes.length)] = ((byte) valueAsInt);
                    this.buffer = null;
                    return tempArray;
                }
                // The first matching byte starts a fresh hold buffer; later matching bytes are
                // appended to it.
                if (this.index != 1)
                    if (this.buffer != null) {
                        byte[] tempBuffer = new byte[this.buffer.length + 1];
                        System.arraycopy(this.buffer, 0, tempBuffer, 0, this.buffer.length);
                        tempBuffer[(tempBuffer.length - 1)] = ((byte) valueAsInt);
                        this.buffer = tempBuffer;
                    } else {
                        this.buffer = new byte[] { (byte) valueAsInt };
                    }
                else {
                    this.buffer = new byte[] { (byte) valueAsInt };
                }
                return new byte[0];
            }

            // A mismatch drops the partial match, and the held bytes are released together with
            // this byte.
            if (this.index > 0) {
                this.index = 0;
            }
            if (this.buffer != null) {
                byte[] tempBuffer = new byte[this.buffer.length + 1];
                System.arraycopy(this.buffer, 0, tempBuffer, 0, this.buffer.length);
                tempBuffer[(tempBuffer.length - 1)] = ((byte) valueAsInt);
                this.buffer = null;
                returnValue = tempBuffer;
            } else {
                returnValue = new byte[] { (byte) valueAsInt };
            }
            return returnValue;
        }
        // Once the header is injected or scanning is disabled, each byte is returned on its own.
        returnValue = new byte[] { (byte) valueAsInt };
        return returnValue;
    }

    /**
     * Rebuilds the tag and header arrays for the requested mode on every call. It logs when bytes
     * and chars are mixed, since contentLength would then add different units.
     */
    private void setCharMode(boolean c)
    {
        if ((this.charMode != null) && (this.charMode.booleanValue() != c)) {
            Agent.logger.log("Switching between charMode and byte mode. Content length will be kaput", new Object[0]);
        }
        String tagL = this.tag.toLowerCase();
        String tagU = this.tag.toUpperCase();
        if (c) {
            this.rumHeaderCharArray = this.rumHeader.toCharArray();
            this.tagLowerCaseCharArray = tagL.toCharArray();
            this.tagUpperCaseCharArray = tagU.toCharArray();
        } else {
            this.rumHeaderBytes = StringUtils.toBytes(this.rumHeader);
            this.tagLowerCaseBytes = StringUtils.toBytes(tagL);
            this.tagUpperCaseBytes = StringUtils.toBytes(tagU);
        }
        this.charMode = Boolean.valueOf(c);
    }

    /**
     * Converts the whole string to chars and passes arg1 and arg2 on as offset and length. A null
     * string or a null result gives null.
     */
    public String write(String arg0, int arg1, int arg2) {
        if (this.audit) {
            Agent.logger.debug("Write String");
        }
        if (arg0 == null) {
            return null;
        }
        char[] r = write(arg0.toCharArray(), arg1, arg2);
        if (r != null) return new String(r);
        return null;
    }

    /**
     * Scans a single char as a one-element array at offset 0.
     */
    public char[] writeChar(int arg0) {
        if (this.audit) {
            Agent.logger.debug("Write char: " + arg0);
        }
        return write(new char[] { (char) arg0 }, 0, 1);
    }

    /**
     * Drains the remaining chars of arg0, which advances its position, and returns null for a null
     * or empty buffer. Otherwise the scanned result is wrapped in a new CharBuffer.
     */
    public CharBuffer write(CharBuffer arg0) {
        if (this.audit) {
            Agent.logger.debug("Write charBuffer: {}", arg0 != null ? Integer.valueOf(arg0.length()) : null);
        }
        if (arg0 == null) {
            return null;
        }
        char[] c = new char[arg0.length()];
        arg0.get(c);
        if (c.length == 0) {
            return null;
        }
        char[] r = write(c, 0, c.length);
        if (r == null) {
            return CharBuffer.wrap(c);
        }
        return CharBuffer.wrap(r);
    }

    /**
     * Extra bytes added to the output: the header length once injected, else 0. getaddCharLength
     * does the same for rumHeaderCharArray.
     */
    public int getaddLength() {
        return this.firstFound ? this.rumHeaderBytes==null?0:this.rumHeaderBytes.length : 0;
    }

    public int getaddCharLength() {
        return this.firstFound ? this.rumHeaderCharArray==null?0:this.rumHeaderCharArray.length : 0;
    }

    public boolean isFirstFound() {
        return this.firstFound;
    }

    /**
     * Searches data from offset for length chars for the whole header as one contiguous run, so
     * text that already carries it is not changed twice. On a mismatch, the run restarts at 1 if
     * the char equals the header's first char, else at 0. With header "xy" and data "axyb",
     * matched goes 0, 1, 2, reaching the full length at i = 2, so the result is true. multiMatch
     * stays false, so the loop stops at the first full match.
     */
    private boolean isRumHeaderInjected(char[] data, int offset, int length) {
        boolean multiMatch = false;
        int idx = -1;
        int matched = 0;
        int i = 0;
        // Copies the full header, since scriptTagCharArrayLength and rumHeaderCharArray both come
        // from rumHeader.toCharArray(). The copy must be non-empty, which write(char[]) checks
        // before calling.
        char[] dst2 = new char[this.scriptTagCharArrayLength];
        System.arraycopy(this.rumHeaderCharArray, 0, dst2, 0, this.scriptTagCharArrayLength);
        AgentProxy.getAgent().getLogger().debug("browser identity char {}", new Object[]{new String(dst2)});
        while (i < length) {
            if (data[(offset + i)] == dst2[matched]) {
                matched++;
                if (matched == dst2.length) {
                    idx = i;
                    if (!multiMatch) {
                        break;
                    }
                }
            } else if (data[(offset + i)] == dst2[0]) {
                matched = 1;
            } else if (matched > 0) {
                matched = 0;
            }

            i++;
            if (multiMatch) {
                break;
            }
        }
        return idx >= 0;
    }

    /**
     * Byte form of the char search above, with the same restart rule and result.
     */
    private boolean isRumHeaderInjected(byte[] data, int offset, int length) {
        boolean multiMatch = false;
        int idx = -1;
        int matched = 0;
        int i = 0;
        // Copies scriptTagBytesLength bytes from rumHeaderBytes, the header length under the
        // platform default encoding.
        byte[] dst = new byte[scriptTagBytesLength];
        System.arraycopy(this.rumHeaderBytes, 0, dst, 0, this.scriptTagBytesLength);
        AgentProxy.getAgent().getLogger().debug("browser identity byte {}", new Object[]{new String(dst)});
        Thread.currentThread().getStackTrace();
        while (i < length) {
            if (data[(offset + i)] == dst[matched]) {
                matched++;
                if (matched == dst.length) {
                    idx = i;
                    if (!multiMatch)
                        break;
                }
            }
            else if (data[(offset + i)] == dst[0])
            {
                matched = 1;
            }
            else if (matched > 0) {
                matched = 0;
            }

            i++;
            if (multiMatch) {
                break;
            }
        }
        return idx >= 0;
    }

    /**
     * Scans a char chunk for tag and returns either the caller's array unchanged or a new array
     * with the header spliced in. A partial match at the end of the chunk is kept in index for the
     * next call. With tag "ab", header "H" and chunk "xaby", sep becomes 1 and end 2, giving
     * "xHaby" of length 5.
     */
    public char[] write(char[] buffer, int offset, int length) {
        setCharMode(true);
        boolean multiMatch = false;
        // An empty header would make isRumHeaderInjected index an empty array, so the chunk passes
        // through untouched.
        if (this.rumHeaderCharArray.length == 0) {
            return buffer;
        }
        // A chunk already holding the header is returned as is and left out of contentLength.
        if (isRumHeaderInjected(buffer, offset, length)) {
            Agent.logger.debug("script has been inserted");
            return buffer;
        }
        this.contentLength += length;
        if ((!this.firstFound) && (!this.disabled)) {
            int end = -1;
            int sep = -1;
            for (int i = 0; i < length; i++) {
                // Within a partial match, spaces neither advance nor reset index; any other
                // mismatch resets both index and sep.
                if ((buffer[(i + offset)] != this.tagLowerCaseCharArray[this.index]) && (buffer[(i + offset)] != this.tagUpperCaseCharArray[this.index])) {
                    if ((this.index > 0) && (buffer[(i + offset)] != ' ')) {
                        this.index = 0;
                        sep = -1;
                    }
                    continue;
                }
                // sep records where the tag starts in this chunk, which is where the header is
                // spliced in.
                if (this.index == 0) {
                    sep = i;
                }

                this.index += 1;
                if (this.index == this.tagUpperCaseCharArray.length) {
                    end = i;
                    if (multiMatch)
                        continue;
                    break;
                }

            }

            // With no match pending, any held chars are released ahead of this chunk; otherwise
            // the caller's whole array is returned.
            if (this.index == 0) {
                if (this.contentChar != null) {
                    char[] writeBuffer = new char[this.contentChar.length + length];
                    System.arraycopy(this.contentChar, 0, writeBuffer, 0, this.contentChar.length);
                    System.arraycopy(buffer, offset, writeBuffer, this.contentChar.length, length);
                    this.contentChar = null;
                    return writeBuffer;
                }

                return buffer;
            }
            if (end >= 0) {
                this.index = 0;
                this.firstFound = true;
                char[] writeBuffer;
                // Held chars go first, then the chunk up to sep, the header, and the rest of the
                // chunk.
                if ((sep > -1) && (this.contentChar != null)) {
                    writeBuffer = new char[this.contentChar.length + this.rumHeaderCharArray.length + length];
                    System.arraycopy(this.contentChar, 0, writeBuffer, 0, this.contentChar.length);
                    System.arraycopy(buffer, offset, writeBuffer, this.contentChar.length, sep);
                    System.arraycopy(this.rumHeaderCharArray, 0, writeBuffer, this.contentChar.length + sep, this.rumHeaderCharArray.length);
                    System.arraycopy(buffer, offset + sep, writeBuffer, this.contentChar.length + sep + this.rumHeaderCharArray.length, length - sep);
                    this.contentChar = null;
                } else if (this.contentChar != null) {
                    writeBuffer = new char[this.contentChar.length + this.rumHeaderCharArray.length + length];
                    System.arraycopy(this.rumHeaderCharArray, 0, writeBuffer, 0, this.rumHeaderCharArray.length);
                    System.arraycopy(this.contentChar, 0, writeBuffer, this.rumHeaderCharArray.length, this.contentChar.length);
                    System.arraycopy(buffer, offset, writeBuffer, this.rumHeaderCharArray.length + this.contentChar.length, length);
                    this.contentChar = null;
                } else {
                    // Common case: the chunk before sep, the header, then the chunk from sep on.
                    writeBuffer = new char[length + this.rumHeaderCharArray.length];
                    System.arraycopy(buffer, offset, writeBuffer, 0, sep);
                    System.arraycopy(this.rumHeaderCharArray, 0, writeBuffer, sep, this.rumHeaderCharArray.length);
                    System.arraycopy(buffer, offset + sep, writeBuffer, sep + this.rumHeaderCharArray.length, length - sep);
                }

                return writeBuffer;
            }
            // Reaching here means a tag prefix is still open at the chunk's end. The chunk goes
            // out unchanged, and index carries the match into the next call.
            if (sep < 0) {
                Agent.logger.debug("Start is <0: " + sep);
            }

            return buffer;
        }

        return buffer;
    }

    /**
     * Byte counterpart of write(char[]), with three differences. Spaces are skipped only once two
     * tag bytes have matched. Held bytes come from write(int). When such bytes are held, the
     * header goes before them and the whole chunk rather than at sep.
     */
    public byte[] write(byte[] buffer, int offset, int length) {
        setCharMode(false);
        boolean multiMatch = false;
        if (this.rumHeaderBytes.length == 0) {
            return buffer;
        }

        if (isRumHeaderInjected(buffer, offset, length)) {
            Agent.logger.debug("script has been inserted");

            return buffer;
        }
        this.contentLength += length;

        if ((!this.firstFound) && (!this.disabled)) {
            int end = -1;
            int sep = -1;

            for (int i = 0; i < length; i++) {
                // Spaces inside a match of at least two bytes are skipped, as in write(int).
                if ((this.index > 1) && (buffer[(i + offset)] == 32)) {
                    continue;
                }

                if ((buffer[(i + offset)] != this.tagLowerCaseBytes[this.index]) && (buffer[(i + offset)] != this.tagUpperCaseBytes[this.index])) {
                    // A mismatch resets index; sep keeps its value until the next match starts,
                    // where it is overwritten.
                    if (this.index > 0) {
                        this.index = 0;
                    }
                    continue;
                } else {
                    if (this.index == 0) {
                        sep = i;
                    }
                    this.index += 1;
                    if (this.index != this.tagLowerCaseBytes.length)
                        continue;
                    end = i;
                    this.firstFound = true;
                    if (multiMatch)
                        continue;
                }
                break;
            }

            // With no match pending, any bytes held by write(int) go out ahead of this chunk.
            if (this.index == 0) {
                if (this.buffer != null) {
                    byte[] writeBuffer = new byte[this.buffer.length + length];
                    System.arraycopy(this.buffer, 0, writeBuffer, 0, this.buffer.length);
                    System.arraycopy(buffer, offset, writeBuffer, this.buffer.length, length);
                    this.buffer = null;
                    return writeBuffer;
                }
                return buffer;
            }
            if (end >= 0) {
                this.index = 0;
                this.firstFound = true;

                byte[] writeBuffer = null;

                // Bytes held by write(int) are the start of the tag, so the header precedes them
                // and the chunk follows whole.
                if (this.buffer != null) {
                    writeBuffer = new byte[this.buffer.length + this.rumHeaderBytes.length + length];
                    System.arraycopy(this.rumHeaderBytes, 0, writeBuffer, 0, this.rumHeaderBytes.length);
                    System.arraycopy(this.buffer, 0, writeBuffer, this.rumHeaderBytes.length, this.buffer.length);
                    System.arraycopy(buffer, offset, writeBuffer, this.buffer.length + this.rumHeaderBytes.length, length);
                    this.buffer = null;
                } else {
                    // With length 10, sep 4 and a 30-byte header, the result is 40 bytes: input
                    // bytes 0 to 3, the header at 4 to 33, then input bytes 4 to 9 at 34 to 39.
                    writeBuffer = new byte[length + this.rumHeaderBytes.length];
                    System.arraycopy(buffer, offset, writeBuffer, 0, sep);
                    System.arraycopy(buffer, offset + sep, writeBuffer, sep + this.rumHeaderBytes.length, length - sep);
                    System.arraycopy(this.rumHeaderBytes, 0, writeBuffer, sep, this.rumHeaderBytes.length);
                }
                if (this.audit) {
                    Agent.logger.debug("Writing rum header=" + StringUtils.bytesToString(this.rumHeaderBytes));

                    Agent.logger.debug("Writing output. length=" + writeBuffer.length);

                }

                return writeBuffer;
            }

            if (sep < 0) {
                Agent.logger.debug("Start is <0: " + sep);
            }

            return buffer;
        }

        return buffer;
    }

    /**
     * Copies the bytes between position and limit, which moves src's position to its limit, then
     * returns the scanned result in a new buffer. An empty source yields null.
     */
    public ByteBuffer write(ByteBuffer src) {
        if (this.audit) {
            Agent.logger.debug("Write ByteBuffer: " + src);
        }

        byte[] tempArray = new byte[src.limit() - src.position()];
        if (tempArray.length == 0) {
            return null;
        }
        src.get(tempArray, 0, tempArray.length);
        byte[] result = write(tempArray, 0, tempArray.length);
        if (result == null) {
            return ByteBuffer.wrap(tempArray);
        }
        return ByteBuffer.wrap(result);
    }

    /**
     * Reads the channel to its end into memory, scans the bytes, and returns a new channel over
     * the result. An empty channel yields null.
     */
    public ReadableByteChannel write(ReadableByteChannel src) {
        if (this.audit) {
            Agent.logger.debug("Write ReadableByteChannel: " + src);
        }

        byte[] tempArray = readChannelBytes(src);
        if (tempArray.length == 0) {
            return null;
        }
        byte[] result = write(tempArray, 0, tempArray.length);
        if (result == null) {
            return getChannel(tempArray);
        }
        return getChannel(result);
    }

    /**
     * Reads until read returns -1, starting with a 32768-byte direct buffer and doubling it
     * whenever it fills. A 40000-byte stream fills the first buffer, is moved into a 65536-byte
     * one, and ends with 40000 bytes copied out. An IOException is rethrown as a RuntimeException.
     */
    private byte[] readChannelBytes(ReadableByteChannel channel) {
        boolean multiMatch = false;
        try {
            ByteBuffer b = ByteBuffer.allocateDirect(32768);
            while ((channel.read(b) != -1) || (multiMatch)) {
                if (b.position() == b.limit()) {
                    b = enlarge(b);
                }
                if (multiMatch) {
                    break;
                }
            }
            // flip sets limit to the number of bytes read, so only those are copied out.
            b.flip();
            byte[] tempArray = new byte[b.limit()];
            b.get(tempArray);
            return tempArray;
        } catch (IOException e) {
            throw new RuntimeException("Unable to read bytes from ReadableByteChannel", e);
        }
    }

    /**
     * Called only when the buffer is full, so its limit is its capacity. flip then put copies the
     * content and leaves the new buffer positioned after it for further reads.
     */
    private ByteBuffer enlarge(ByteBuffer b) {
        ByteBuffer tempBuffer = ByteBuffer.allocateDirect(b.limit() * 2);
        b.flip();
        tempBuffer.put(b);
        return tempBuffer;
    }

    /**
     * Wraps the bytes in a channel backed by an in-memory stream.
     */
    private ReadableByteChannel getChannel(byte[] source) {
        return Channels.newChannel(new ByteArrayInputStream(source));
    }

  /**
   * Returns the stream unchanged and only logs when audit is on.
   */
  public InputStream getProxy(InputStream in)
  {
    if (this.audit) {
      Agent.logger.debug("getProxy() called?");
    }
    return in;
  }
  
  /**
   * Stops tag scanning for later writes; a header already inserted stays. enable() resumes
   * scanning with index as it was.
   */
  public void disable()
  {
    this.disabled = true;
  }
  public void enable() {
    this.disabled = false;
  }
}
