package com.calvevo.agent.extension;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 由监视器监控的文件解析接口。
 * <p>
 * 在监视器监控到新增文件时，将会分发给指定的文件解析器做进一步解析。
 * 
 */
public interface FileProcessor {

	/**
	 * @return 返回该文件解析器支持处理的文件类型后缀。
	 */
	List<String> supportedSuffixes();

	/**
	 * 解析指定的文件列表.
	 * 
	 * @param modifedFiles
	 *            待解析的文件列表
	 * @param newFiles
	 *            待解析的文件列表
	 * @param removedFiles
	 *            待解析的文件列表
	 * @return 解析好的服务器扩展
	 */
	Map<ExternalFile, ? extends Extension> process(Collection<ExternalFile> modifedFiles,
			Collection<ExternalFile> newFiles, Collection<ExternalFile> removedFiles);
}
