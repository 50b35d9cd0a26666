/*
 * Hooks the server's chunked output so each write or print first passes its content through the
 * agent's renderRUMScript. When rendering reports a positive length, the method swaps in the
 * returned buffer or string and widens its count where it has one. The tracked contentLength grows
 * by the same amount unless it is negative. Rendering errors are only logged, so a failure there
 * does not stop the write.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ChunkOutputWrapper {

    /**
     * Every method below adjusts this field only while it is zero or more, so a negative value
     * stays as it is.
     */
    private int contentLength = (Integer) Inspecter.callOriginal();

    public abstract int getCount();


    /**
     * (从指定的缓冲区)写入字节
     *
     * @param buffer   需要写入的缓冲区
     * @param fromByte 指定缓冲区起始位置
     * @param numBytes 指定缓冲区写入的字节数
     * @throws IOException
     */
    public void write(byte[] buffer, int fromByte, int numBytes) throws IOException {
        try {
            // Worked case: writing 100 bytes from offset 0 when rendering reports a length of 40
            // replaces buffer with the returned content and sets numBytes to 140. If contentLength
            // was 500, it becomes 540. A reported length of 0 or less changes nothing.
            RumMetadata metadata = CalveVo.renderRUMScript(fromByte, numBytes, buffer);
            if ((Integer) metadata.getLength() > 0) {
                buffer = (byte[]) metadata.getContent();
                numBytes += (Integer) metadata.getLength();
                if (contentLength >= 0) {
                    contentLength += (Integer) metadata.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    public void print(String textBuffer) throws IOException {
        try {
            // Null strings and strings of six characters or fewer skip rendering. With no count
            // parameter, only the string itself and contentLength change.
            if (null != textBuffer && textBuffer.length() > 6) {
                RumMetadata metadata = CalveVo.renderRUMScript(0, textBuffer.length(), textBuffer);
                if ((Integer) metadata.getLength() > 0) {
                    textBuffer = (String) metadata.getContent();
                    if (contentLength >= 0) {
                        contentLength += (Integer) metadata.getLength();
                    }
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    /**
     * (从指定的字符数组)写入字符
     *
     * @param target   需要写入的字符数组
     * @param fromChar 开始写入字符的位置
     * @param numChars 一共写入的字符的个数
     * @throws IOException
     */
    public void write(char[] target, int fromChar, int numChars) throws IOException {
        try {
            // Same as the byte form: with a reported length of 40, writing 100 chars leaves
            // numChars at 140 and target as the returned array.
            RumMetadata metadata = CalveVo.renderRUMScript(fromChar, numChars, target);
            if ((Integer) metadata.getLength() > 0) {
                target = (char[]) metadata.getContent();
                numChars += (Integer) metadata.getLength();
                if (contentLength >= 0) {
                    contentLength += (Integer) metadata.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    public void write(char[] target) throws IOException {
        try {
            // Renders the whole array from index 0. This overload has no count, so only target and
            // contentLength are updated.
            RumMetadata metadata = CalveVo.renderRUMScript(0, target.length, target);
            if ((Integer) metadata.getLength() > 0) {
                target = (char[]) metadata.getContent();
                if (contentLength >= 0) {
                    contentLength += (Integer) metadata.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }
}
