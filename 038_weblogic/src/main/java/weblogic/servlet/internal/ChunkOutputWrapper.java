/*
 * Intercepts writes to a servlet output chunk buffer so the agent can insert a RUM script into the
 * first content written. Each write or print tries this only while getCount() is zero. It asks the
 * agent to render the script into the given content and, when something was inserted, swaps in the
 * new content and adds the inserted length to clen. The original method is called in every case,
 * and a rendering error is only logged.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ChunkOutputWrapper
{
	// content length of the original wrapper; grows by the size of the injected script
	private int clen = (Integer)Inspecter.callOriginal();

	public abstract int getCount();

	// the RUM script is only injected while nothing has been written yet
	public void write(byte[] content, int offset, int length) throws IOException {
		if (getCount() == 0) {
			try {
				RumMetadata metadata = CalveVo.renderRUMScript(offset, length, content);

				// A positive length means script content was inserted. For example, writing 100
				// bytes with a 40-byte script makes length 140, and a clen of 500 becomes 540.
				if (((Integer)metadata.getLength()).intValue() > 0) {
					content = (byte[])metadata.getContent();

					length += ((Integer)metadata.getLength()).intValue();

					if (this.clen >= 0)
						this.clen += ((Integer)metadata.getLength()).intValue();
				}
			} catch (Exception e) {
				CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", new Object[] { e });
			}
		}

		Inspecter.callOriginal();
	}

	public void print(String content)
			throws IOException
	{
		if (getCount() == 0)
			try {
				// Null strings and strings of six characters or fewer skip rendering and are
				// passed through unchanged.
				if ((content != null) && (content.length() > 6)) {
					RumMetadata metadata = CalveVo.renderRUMScript(0, content.length(), content);

					if (((Integer)metadata.getLength()).intValue() > 0) {
						content = (String)metadata.getContent();

						if (this.clen >= 0)
							this.clen += ((Integer)metadata.getLength()).intValue();
					}
				}
			} catch (Exception e) {
				CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", new Object[] { e });
			}

		Inspecter.callOriginal();
	}

	public void write(char[] content, int offset, int length) throws IOException {
		if (getCount() == 0) {
			try {
				RumMetadata metadata = CalveVo.renderRUMScript(offset, length, content);

				if (((Integer)metadata.getLength()).intValue() > 0) {
					content = (char[])metadata.getContent();

					length += ((Integer)metadata.getLength()).intValue();

					if (this.clen >= 0)
						this.clen += ((Integer)metadata.getLength()).intValue();
				}
			} catch (Exception e) {
				CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", new Object[] { e });
			}
		}

		Inspecter.callOriginal();
	}

	/**
	 * With no offset, the whole array is rendered from index 0 and only clen grows. A null array
	 * throws inside the try and is only logged.
	 */
	public void write(char[] content) throws IOException {
		if (getCount() == 0) {
			try {
				RumMetadata metadata = CalveVo.renderRUMScript(0, content.length, content);

				if (((Integer)metadata.getLength()).intValue() > 0) {
					content = (char[])metadata.getContent();
					if (this.clen >= 0)
						this.clen += ((Integer)metadata.getLength()).intValue();
				}
			} catch (Exception e) {
				CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", new Object[] { e });
			}
		}

		Inspecter.callOriginal();
	}
}
