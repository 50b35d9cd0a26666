/*
 * Sends each chunk written through SystemOutWriter.write to CalveVo.renderRUMScript before
 * Inspecter.callOriginal() runs, and swaps in the returned content when it reports a positive
 * length.
 */
package com.jfinal.core;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public class ActionReporter {

    @Inspect
    private static class SystemOutWriter{

        public void write(char[] cbuf, int off, int len) throws IOException{
            try {
                RumMetadata rumMetadata = CalveVo.renderRUMScript(off, len, cbuf);
                // A positive length replaces cbuf and adds to len while off stays as it was, e.g.
                // off 0, len 100 and length 40 give len 140. Errors are only logged at debug
                // level, so the write still proceeds.
                if (((Integer) rumMetadata.getLength())>0) {
                    cbuf = (char[]) rumMetadata.getContent();
                    len += ((Integer) rumMetadata.getLength());
                }
            } catch (Throwable throwable) {
                CalveVo.getAgent().getLogger().debug(throwable, "JFinal: browser insert error {} ", throwable);
            }
            Inspecter.callOriginal();
        }

    }

}
