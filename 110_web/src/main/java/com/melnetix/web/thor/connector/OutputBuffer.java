/*
 * Wraps the char, string and byte write methods of the connector output buffer. Each passes its
 * slice to CalveVo.renderRUMScript, takes the returned content and grows len by the reported extra
 * length. When the response declares a content length, that length is raised by the same amount
 * before Inspecter.callOriginal() runs. A failure in rendering or in the length update is logged
 * at debug level and the write goes on.
 */
package com.melnetix.web.thor.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.melnetix.web.oro.Response;

import java.io.IOException;

@Inspect
public abstract class OutputBuffer
{

    public void write(char[] c, int off, int len)
            throws IOException
    {
        try{
            RumMetadata rumMetadata = CalveVo.renderRUMScript(off,len,c);
            c = (char[]) rumMetadata.getContent();
            len += (int)rumMetadata.getLength();
            if(shouldChangeContentLength()){
                // Keeps the declared content length in step with the added length, e.g. a declared
                // 1000 with an extra 120 becomes 1120.
                getResponse().setContentLength(getResponse().getContentLength() + (int)rumMetadata.getLength());
            }
        }catch (Exception e){
            CalveVo.getAgent().getLogger().debug(e,"MelneTix6 render rum error ");
        }
        Inspecter.callOriginal();
    }

    public void write(String s, int off, int len)
            throws IOException
    {
        try{
            RumMetadata rumMetadata = CalveVo.renderRUMScript(off, len, s);
            s = (String)rumMetadata.getContent();
            len += (int)rumMetadata.getLength();
            if(shouldChangeContentLength()){
                getResponse().setContentLength(getResponse().getContentLength() + (int)rumMetadata.getLength());
            }
        }catch (Exception e){
            CalveVo.getAgent().getLogger().debug(e,"MelneTix6 render rum error ");
        }

        Inspecter.callOriginal();
    }

   public void write(byte[] buf, int off, int len) throws IOException {
        try{
        	RumMetadata rumMetadata = CalveVo.renderRUMScript(off,len,buf);
            buf = (byte[])rumMetadata.getContent();
            len += (int)rumMetadata.getLength();
            if(shouldChangeContentLength()){
                getResponse().setContentLength(getResponse().getContentLength() + (int)rumMetadata.getLength());
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"MelneTix6 render rum error ");
        }
        Inspecter.callOriginal();
    }

    public abstract Response getResponse();

    /**
     * Only a declared length of zero or more is adjusted; -1 and lower values are left as they
     * are.
     */
    private boolean shouldChangeContentLength(){

        return getResponse().getContentLength() > -1;

    }


}
