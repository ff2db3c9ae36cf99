/*
 * Flags a content type starting with "text/" in any case; null is not flagged.
 */
package com.zero.util.download;

/**
 * 检查服务器返回的内容类型：文本（如 wap 网关的错误页）不是要下载的文件
 */
final class ContentTypeChecker {

	final boolean isUnsupported(String contentType) {
		return contentType != null && contentType.toLowerCase().startsWith("text/");
	}
}
