/*
 * Intercepts each write of a byte chunk, char chunk or string and passes the data through
 * CalveVo.renderRUMScript before Inspecter.callOriginal() runs. For chunks, it resets the chunk to
 * the returned content and widens it by the reported extra length. Any exception from rendering is
 * logged at debug level, the chunk is left as it was, and the write still proceeds.
 */
package com.melnetix.web.oro.http11;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.melnetix.web.webutil.util.buf.ByteChunk;
import com.melnetix.web.webutil.util.buf.CharChunk;

@Inspect
public class AbstractOutputBuffer {

    protected void write(ByteChunk bc) {
        try {
            byte[] content = bc.getBuffer();
            RumMetadata rumMetadata = CalveVo.renderRUMScript(bc.getOffset(), bc.getLength(), content);
            // The chunk keeps its offset and its length grows by the reported extra, e.g. a length
            // of 500 plus 80 gives 580.
            bc.setBytes((byte[])rumMetadata.getContent(), bc.getOffset(), (bc.getLength() + (int)rumMetadata.getLength()));
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "MelneTix6 render rum error ");
        }
        Inspecter.callOriginal();
    }

    protected void write(CharChunk cc) {
        try {
            RumMetadata rumMetadata = CalveVo.renderRUMScript(cc.getOffset(), cc.getLength(), cc.getBuffer());
            cc.setChars((char[]) rumMetadata.getContent(), cc.getOffset(), (cc.getLength()+ (int)rumMetadata.getLength()));
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "MelneTix6 render rum error ");
        }
        Inspecter.callOriginal();
    }

    protected void write(String s) {
        try {

            // Null strings and strings of six characters or fewer skip rendering entirely.
            if(s!=null && s.length()>6){
                RumMetadata rumMetadata = CalveVo.renderRUMScript(0,s.length(),s);
                s = (String) rumMetadata.getContent();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "MelneTix6 render rum error ");
        }
        Inspecter.callOriginal();
    }
}
