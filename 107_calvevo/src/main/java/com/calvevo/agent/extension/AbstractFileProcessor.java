/*
 * Adapts the batch FileProcessor contract to one-file parsing. The batch process sends each
 * modified file, then each new file, through the subclass's single-file process and keys each
 * successful result by its file. A file whose parsing throws is logged and left out of the map,
 * and removed files are not read.
 */
package com.calvevo.agent.extension;

import com.calvevo.agent.Agent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象的文件处理接口
 */
public abstract class AbstractFileProcessor implements FileProcessor {

	@Override
	public Map<ExternalFile, Extension> process(Collection<ExternalFile> modifedFiles,
			Collection<ExternalFile> newFiles, Collection<ExternalFile> removedFiles) {
		Map<ExternalFile, Extension> result = new HashMap<ExternalFile, Extension>();
		for (ExternalFile e : modifedFiles) {
			Extension sv = innerProcess(e);
			if (sv != null) {
				result.put(e, sv);
			}
		}

		// New files are handled after modified ones, so a file found in both collections keeps the
		// new-file result.
		for (ExternalFile e : newFiles) {
			Extension sv = innerProcess(e);
			if (sv != null) {
				result.put(e, sv);
			}
		}

		return result;
	}

	/**
	 * 解析一个文件，生成一个Extension对象。
	 * 
	 * @param external
	 *            文件信息对象
	 * @return 返回生成好的Extension对象
	 * @throws Exception
	 *             如果解析失败则抛出异常
	 */
	public abstract Extension process(ExternalFile external) throws Exception;

	private Extension innerProcess(ExternalFile external) {
		try {
			return this.process(external);
		} catch (Exception e) {
			Agent.logger.info("Failed to convert {} to Exension {}", external, e);
			return null;
		}
	}
}
